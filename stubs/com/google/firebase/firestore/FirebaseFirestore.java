// Stand-in for Cloud Firestore: collections of documents kept in memory in this process,
// with the members the app calls.
package com.google.firebase.firestore;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Set<String> denied = new HashSet<>();

    public static synchronized FirebaseFirestore getInstance() {
        // Made with no FirebaseApp needed, unlike Firestore, which throws IllegalStateException
        // when the default app isn't initialized.
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    // for tests and the start: an empty Firestore
    public static synchronized void reset() {
        instance = new FirebaseFirestore();
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    // Stand-in for the server's security rules: reads and writes of this collection are refused from now on.
    public synchronized void deny(String collection) {
        denied.add(collection);
    }

    synchronized boolean isDenied(String collection) {
        return denied.contains(collection);
    }

    synchronized Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new LinkedHashMap<>());
    }
}
