/*
 * Calls a caller-supplied factory with the context and returns its result, turning a missing
 * adservices class into a logged null.
 */
package app.adservices;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AdServicesLoader {

    public static final AdServicesLoader INSTANCE = new AdServicesLoader();

    private AdServicesLoader() {}

    public final Object loadAdServices(final Context context, final String tag, final Function1 manager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(manager, "manager");
        try {
            return manager.invoke(context);
        } catch (NoClassDefFoundError e) {
            Log.d(tag,
                    "Unable to find adservices code, check manifest for uses-library tag, versionS="
                            + app.adservices.ExtensionVersions.INSTANCE.getAdServicesExtensionVersion());
            return null;
        }
    }
}
