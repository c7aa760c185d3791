/* Stand-in for Cloud Firestore's ListenerRegistration: see FirebaseFirestore. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; it gets no more events, not even ones already on their way. */
    void remove();
}
