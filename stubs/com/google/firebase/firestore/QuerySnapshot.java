// Stand-in for Cloud Firestore's QuerySnapshot: copies of the documents a query found.
package com.google.firebase.firestore;

import com.google.firebase.Plain;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<Object> documents;

    QuerySnapshot(List<Object> documents) {
        this.documents = documents;
    }

    public <T> List<T> toObjects(Class<T> type) {
        List<T> objects = new ArrayList<>();
        for (Object document : documents) {
            objects.add(Plain.toObject(document, type));
        }
        return objects;
    }
}
