/*
 * Reports SDK extension versions, returning 0 on API levels where the extension is not queried.
 * Each query sits in a nested holder class, so SdkExtensions is only touched after the API-level
 * check passes.
 */
package app.adservices;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class ExtensionVersions {

    public static final ExtensionVersions INSTANCE = new ExtensionVersions();

    private ExtensionVersions() {}

    // Queries extension 1000000 on API 33 and above; 0 on older releases.
    public final int getCurrentExtensionVersion() {
        if (Build.VERSION.SDK_INT >= 33) {
            return LatestExtensionVersion.INSTANCE.getLatestExtensionVersion();
        } else {
            return 0;
        }
    }

    // Queries extension 31 only on API 31 and 32; 0 everywhere else.
    public final int getAdServicesExtensionVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and 33 or later also return 0 here, since only 31 and 32 match.
        if (sdkInt == 31 || sdkInt == 32) {
            return ExtensionVersion31.INSTANCE.getExtensionVersion31();
        } else {
            return 0;
        }
    }

    /**
     * Initialized on first use, which happens only from the API 33 branch.
     */
    private static final class LatestExtensionVersion {
        public static final LatestExtensionVersion INSTANCE;

        static {
            LatestExtensionVersion instance = new LatestExtensionVersion();
            INSTANCE = instance;
        }

        public final int getLatestExtensionVersion() {
            return SdkExtensions.getExtensionVersion(1000000);
        }
    }

    /**
     * Likewise reached only from the API 31 and 32 branch of getAdServicesExtensionVersion.
     */
    private static final class ExtensionVersion31 {

        public static final ExtensionVersion31 INSTANCE;

        static {
            ExtensionVersion31 instance = new ExtensionVersion31();
            INSTANCE = instance;
        }

        public final int getExtensionVersion31() {
            return SdkExtensions.getExtensionVersion(31);
        }
    }
}
