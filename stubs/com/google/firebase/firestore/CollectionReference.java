/* Stand-in for Cloud Firestore's CollectionReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /** Stores data as a new document with a new unique id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document(UUID.randomUUID().toString());
        reference.set(data);
        return Tasks.forResult(reference);
    }
}
