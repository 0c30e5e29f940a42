// Stand-in for Firebase Realtime Database: one in-memory tree in this process, with the members the app calls.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Plain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Set<String> denied = new HashSet<>();

    public static synchronized FirebaseDatabase getInstance() {
        // Created on first use, whereas the SDK's getInstance throws IllegalStateException when no
        // FirebaseApp has been initialized.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    // for tests and the start: an empty database with no listeners
    public static synchronized void reset() {
        instance = new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // Stand-in for the server's security rules: reads and writes at or under path are refused from now on.
    public synchronized void deny(String path) {
        denied.add(normalize(path));
        for (Registration registration : new ArrayList<>(registrations)) {
            if (isDenied(registration.path)) {
                registrations.remove(registration);
                cancel(registration.listener);
            }
        }
    }

    static String normalize(String path) {
        StringBuilder normal = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normal.append(normal.length() == 0 ? "" : "/").append(segment);
            }
        }
        return normal.toString();
    }

    private static boolean within(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    private boolean isDenied(String path) {
        for (String rule : denied) {
            if (within(path, rule)) {
                return true;
            }
        }
        return false;
    }

    private static void cancel(ValueEventListener listener) {
        Plain.onMain(() -> listener.onCancelled(new DatabaseError("Permission denied")));
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment)
                    : node instanceof List && segment.matches("\\d+") && Integer.parseInt(segment) < ((List<?>) node).size()
                    ? ((List<?>) node).get(Integer.parseInt(segment)) : null;
        }
        return Plain.toPlain(node);
    }

    synchronized Task<DataSnapshot> get(String path) {
        if (isDenied(path)) {
            return Tasks.forException(new DatabaseException("Permission denied"));
        }
        return Tasks.forResult(new DataSnapshot(path, read(path)));
    }

    synchronized void listen(String path, ValueEventListener listener) {
        if (isDenied(path)) {
            cancel(listener);
            return;
        }
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration, read(path));
    }

    synchronized void unlisten(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.path, value);
        Plain.onMain(() -> {
            if (registrations.contains(registration)) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    // Applies all the writes (path -> value) together; null removes, ServerValue.increment adds.
    synchronized Task<Void> write(Map<String, Object> writes) {
        for (String path : writes.keySet()) {
            // A refused write changes nothing and fires no listener. The SDK applies the write
            // locally first, fires listeners, and reverts it when the server refuses.
            if (isDenied(path)) {
                return Tasks.forException(new DatabaseException("Permission denied"));
            }
        }
        Map<Registration, Object> before = new HashMap<>();
        for (Registration registration : registrations) {
            before.put(registration, read(registration.path));
        }
        // Overlapping paths are applied in map order here; the SDK's updateChildren throws
        // DatabaseException when one path is an ancestor of another.
        for (Map.Entry<String, Object> write : writes.entrySet()) {
            put(write.getKey(), resolve(Plain.toPlain(write.getValue()), read(write.getKey())));
        }
        prune(root);
        for (Registration registration : new ArrayList<>(registrations)) {
            Object value = read(registration.path);
            if (!java.util.Objects.equals(before.get(registration), value)) {
                deliver(registration, value);
            }
        }
        // The task is already complete when returned; the SDK's task completes only after the
        // server acknowledges the write.
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private void put(String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        String[] segments = path.split("/");
        Map<String, Object> parent = root;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = parent.get(segments[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                parent.put(segments[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        if (value == null) {
            parent.remove(segments[segments.length - 1]);
        } else {
            parent.put(segments[segments.length - 1], value);
        }
    }

    private static Object resolve(Object value, Object current) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (map.get(".sv") instanceof Map) {
            Number delta = (Number) ((Map<?, ?>) map.get(".sv")).get("increment");
            Number base = current instanceof Number ? (Number) current : 0L;
            return delta instanceof Double || base instanceof Double
                    ? (Object) (base.doubleValue() + delta.doubleValue()) : (Object) (base.longValue() + delta.longValue());
        }
        Map<String, Object> resolved = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object child = current instanceof Map ? ((Map<?, ?>) current).get(entry.getKey()) : null;
            resolved.put((String) entry.getKey(), resolve(entry.getValue(), child));
        }
        return resolved;
    }

    // a node left with no children is gone, as in the real database
    private static boolean prune(Object node) {
        if (node instanceof Map) {
            ((Map<?, ?>) node).values().removeIf(FirebaseDatabase::prune);
            return ((Map<?, ?>) node).isEmpty();
        }
        return false;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
