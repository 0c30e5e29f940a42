// Stand-in for Cloud Firestore's Query: the documents of a collection whose fields equal the given values.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Plain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore firestore;
    final String collection;
    private final Map<String, Object> filters;

    Query(FirebaseFirestore firestore, String collection, Map<String, Object> filters) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(filters);
        more.put(field, Plain.toPlain(value));
        return new Query(firestore, collection, more);
    }

    public Task<QuerySnapshot> get() {
        if (firestore.isDenied(collection)) {
            return Tasks.forException(new IllegalStateException("PERMISSION_DENIED"));
        }
        List<Object> found = new ArrayList<>();
        synchronized (firestore) {
            for (Map<String, Object> document : firestore.documents(collection).values()) {
                boolean matches = true;
                for (Map.Entry<String, Object> filter : filters.entrySet()) {
                    // A document that lacks the field matches a null filter here, while Firestore
                    // never returns documents missing a queried field.
                    matches &= Objects.equals(document.get(filter.getKey()), filter.getValue());
                }
                if (matches) {
                    found.add(Plain.toPlain(document));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
