/*
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: it only holds the
 * signed-in user. It signs nobody in by itself; whoever starts the app does, through signIn.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the user with this uid in, as the app's sign-in screen would. */
    public void signIn(String uid) {
        currentUser = new FirebaseUser(uid);
    }
}
