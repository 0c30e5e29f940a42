// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the value at a path.
package com.google.firebase.database;

import com.google.firebase.Plain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Offers fewer members than the SDK's DataSnapshot: getKey, child, hasChild and getChildrenCount
 * are absent.
 */
public class DataSnapshot {

    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return Plain.toObject(value, type);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(path + "/" + entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                children.add(new DataSnapshot(path + "/" + i, list.get(i)));
            }
        }
        return children;
    }
}
