// Stand-in, not part of Firebase: how the Realtime Database and Firestore stand-ins keep values,
// as plain Long, Double, String, Boolean, Map and List, and turn them back into the app's objects.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Plain {

    public static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toPlain(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putPlain(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            try {
                // Reads every non-static, non-transient field, private ones too. The SDK mappers
                // use public getters and public fields and honor @Exclude.
                for (Field field : fields(value.getClass())) {
                    putPlain(map, field.getName(), field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static void putPlain(Map<String, Object> map, String key, Object value) {
        Object plain = toPlain(value);
        if (plain != null) {
            map.put(key, plain);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object plain, Class<T> type) {
        if (plain == null) {
            return null;
        }
        if (type == long.class || type == Long.class) {
            return (T) Long.valueOf(((Number) plain).longValue());
        }
        if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(((Number) plain).intValue());
        }
        if (type == double.class || type == Double.class) {
            return (T) Double.valueOf(((Number) plain).doubleValue());
        }
        // Any value becomes a String here, whereas the SDK mappers refuse a stored value that is
        // not a String.
        if (type == String.class) {
            return (T) String.valueOf(plain);
        }
        if (type == boolean.class || type.isInstance(plain)) {
            return (T) plain;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            Map<?, ?> map = (Map<?, ?>) plain;
            for (Field field : fields(type)) {
                Object value = toObject(map.get(field.getName()), field.getType());
                if (value != null) {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make " + type + " from " + plain, e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    // listeners reach the app on the main thread, as with the real SDK
    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
