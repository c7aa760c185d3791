/* Stand-in for Cloud Firestore's DocumentReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), db.documents.get(path)));
    }

    public Task<Void> set(Object data) {
        db.write(path, FirebaseFirestore.toMap(data));
        return Tasks.forResult(null);
    }

    /** Changes one field of an existing document; fails when there is no document. */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = db.documents.get(path);
        if (data == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        data = new HashMap<>(data);
        // A dotted name such as "a.b" becomes one top-level key here, whereas Firestore's update
        // treats the dots as a path into nested maps.
        data.put(field, value);
        db.write(path, data);
        return Tasks.forResult(null);
    }
}
