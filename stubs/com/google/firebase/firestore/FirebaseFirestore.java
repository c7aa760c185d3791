/*
 * Stand-in for Cloud Firestore, which no registry here serves: a small in-memory store, one per
 * process. Documents are kept as maps by their path; objects are mapped to and from those maps by
 * Jackson, by their getters and setters. Results and snapshot events reach their listeners on the
 * main looper, after the call that asked for them has returned.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    static final ObjectMapper mapper = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        return mapper.convertValue(data, Map.class);
    }

    void write(String path, Map<String, Object> data) {
        documents.put(path, data);
        String collectionPath = path.substring(0, path.lastIndexOf('/'));
        for (Listener listener : listeners) {
            if (listener.query.path.equals(collectionPath)) {
                listener.deliver();
            }
        }
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> eventListener) {
        Listener listener = new Listener(query, eventListener);
        listeners.add(listener);
        listener.deliver();
        return listener;
    }

    private class Listener implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> eventListener;

        Listener(Query query, EventListener<QuerySnapshot> eventListener) {
            this.query = query;
            this.eventListener = eventListener;
        }

        void deliver() {
            final QuerySnapshot snapshot = query.snapshot();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(Listener.this)) {
                        eventListener.onEvent(snapshot, null);
                    }
                }
            });
        }

        @Override
        public void remove() {
            listeners.remove(this);
        }
    }
}
