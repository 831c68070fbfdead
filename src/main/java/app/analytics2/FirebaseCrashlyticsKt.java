/*
 * Ignores its receiver apart from a null check and returns the FirebaseCrashlytics singleton,
 * throwing if either the receiver or the returned instance is null.
 */
package app.analytics2;

import app.crashlytics.CrashlyticsHost;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class FirebaseCrashlyticsKt {
    public static final FirebaseCrashlytics getCrashlytics(CrashlyticsHost crashlyticsHost) {
        Intrinsics.checkNotNullParameter(crashlyticsHost, "<this>");
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        return instance;
    }
}
