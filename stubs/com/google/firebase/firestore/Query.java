/* Stand-in for Cloud Firestore's Query: the documents of one collection, optionally ordered. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore db, String path, String orderField, Direction direction) {
        this.db = db;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    /**
     * Each call replaces any earlier order here, while in Firestore a further orderBy adds a
     * secondary sort.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(db, path, field, direction);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(this, listener);
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : db.documents.entrySet()) {
            String key = document.getKey();
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
                result.add(new QueryDocumentSnapshot(key.substring(path.length() + 1), document.getValue()));
            }
        }
        if (orderField != null) {
            Comparator<QueryDocumentSnapshot> byField = new Comparator<QueryDocumentSnapshot>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    // A document lacking the field makes this throw, whereas Firestore leaves such
                    // documents out of an ordered query.
                    return ((Comparable<Object>) a.getData().get(orderField)).compareTo(b.getData().get(orderField));
                }
            };
            Collections.sort(result, direction == Direction.DESCENDING ? Collections.reverseOrder(byField) : byField);
        }
        return new QuerySnapshot(result);
    }
}
