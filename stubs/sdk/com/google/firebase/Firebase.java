// Stand-in for com.google.firebase.Firebase (Firebase SDK): the receiver object of the Firebase.* Kotlin extensions.
package com.google.firebase;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {}
}
