// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Plain;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        if (firestore.isDenied(collection)) {
            // Refused with IllegalStateException here, where Firestore fails with
            // FirebaseFirestoreException, code PERMISSION_DENIED.
            return Tasks.forException(new IllegalStateException("PERMISSION_DENIED"));
        }
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(Plain.toPlain(firestore.documents(collection).get(id))));
        }
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        if (firestore.isDenied(collection)) {
            return Tasks.forException(new IllegalStateException("PERMISSION_DENIED"));
        }
        synchronized (firestore) {
            firestore.documents(collection).put(id, (Map<String, Object>) Plain.toPlain(data));
        }
        return Tasks.forResult(null);
    }

    // fields and values in pairs; fails when the document doesn't exist, as the real one does
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (firestore.isDenied(collection)) {
            return Tasks.forException(new IllegalStateException("PERMISSION_DENIED"));
        }
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents(collection).get(id);
            if (document == null) {
                return Tasks.forException(new IllegalStateException("NOT_FOUND: " + collection + "/" + id));
            }
            Map<String, Object> updated = new LinkedHashMap<>(document);
            // A dotted field name stays one literal key here; Firestore updates the nested field
            // it names.
            updated.put(field, value);
            // A last unpaired argument is dropped here, where Firestore throws.
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                updated.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            document.clear();
            document.putAll((Map<String, Object>) Plain.toPlain(updated));
        }
        return Tasks.forResult(null);
    }
}
