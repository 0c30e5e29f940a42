// Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class Query {

    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = FirebaseDatabase.normalize(path);
    }

    // onDataChange with the value now, then after each change at, under or above this path
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public Task<DataSnapshot> get() {
        return database.get(path);
    }
}
