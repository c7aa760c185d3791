/* Stand-in for Cloud Firestore's DocumentSnapshot: one document as it was read. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirebaseFirestore.mapper.convertValue(data, valueType);
    }
}
