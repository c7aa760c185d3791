/* Stand-in for Cloud Firestore's FirebaseFirestoreException: a failed read or write. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
