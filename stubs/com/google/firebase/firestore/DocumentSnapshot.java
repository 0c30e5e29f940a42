// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of a document's fields.
package com.google.firebase.firestore;

import com.google.firebase.Plain;

import java.util.Map;

public class DocumentSnapshot {

    private final Object data;

    DocumentSnapshot(Object data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        // Dotted names aren't read as nested paths here, unlike Firestore.
        return exists() ? (String) ((Map<?, ?>) data).get(field) : null;
    }

    public <T> T toObject(Class<T> type) {
        return Plain.toObject(data, type);
    }
}
