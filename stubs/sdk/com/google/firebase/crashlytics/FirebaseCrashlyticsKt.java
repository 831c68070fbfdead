// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlyticsKt (Firebase Crashlytics): the Firebase.crashlytics extension.
package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

public final class FirebaseCrashlyticsKt {
    private FirebaseCrashlyticsKt() {}

    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.getInstance();
    }
}
