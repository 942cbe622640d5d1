package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a database value read (not served here): maps the JSON node onto the type named
 * by a GenericTypeIndicator.
 */
public class DataSnapshot {

    private final Object node;

    public DataSnapshot(Object node) {
        this.node = node;
    }

    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        if (isNull(node)) {
            return null;
        }
        Type superclass = indicator.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("GenericTypeIndicator must be subclassed with a type");
        }
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        @SuppressWarnings("unchecked")
        T value = (T) convert(node, type);
        return value;
    }

    private static boolean isNull(Object json) {
        return json == null || json == JSONObject.NULL;
    }

    private static Object convert(Object json, Type type) {
        if (isNull(json)) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type raw = parameterized.getRawType();
            if (raw instanceof Class && List.class.isAssignableFrom((Class<?>) raw)) {
                return toList(json, parameterized.getActualTypeArguments()[0]);
            }
            throw new IllegalArgumentException("Unsupported type " + type);
        }
        if (!(type instanceof Class)) {
            throw new IllegalArgumentException("Unsupported type " + type);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return json;
        }
        if (List.class.isAssignableFrom(cls)) {
            return toList(json, Object.class);
        }
        if (cls == String.class) {
            if (json instanceof JSONObject || json instanceof JSONArray) {
                throw new IllegalArgumentException("Expected a text value, got " + json);
            }
            return String.valueOf(json);
        }
        if (cls == Integer.class || cls == int.class) {
            return toNumber(json).intValue();
        }
        if (cls == Long.class || cls == long.class) {
            return toNumber(json).longValue();
        }
        if (cls == Double.class || cls == double.class) {
            return toNumber(json).doubleValue();
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (json instanceof Boolean) {
                return json;
            }
            if (json instanceof String) {
                return Boolean.parseBoolean((String) json);
            }
            throw new IllegalArgumentException("Expected a boolean, got " + json);
        }
        return toObject(json, cls);
    }

    private static Number toNumber(Object json) {
        if (json instanceof Number) {
            return (Number) json;
        }
        if (json instanceof String) {
            return Double.valueOf((String) json);
        }
        throw new IllegalArgumentException("Expected a number, got " + json);
    }

    private static List<Object> toList(Object json, Type itemType) {
        List<Object> list = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), itemType));
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            List<String> keys = new ArrayList<>();
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            Collections.sort(keys, KEY_ORDER);
            for (String key : keys) {
                list.add(convert(object.opt(key), itemType));
            }
        } else {
            throw new IllegalArgumentException("Expected a list, got " + json);
        }
        return list;
    }

    private static Object toObject(Object json, Class<?> cls) {
        if (!(json instanceof JSONObject)) {
            throw new IllegalArgumentException("Expected an object for " + cls.getName() + ", got " + json);
        }
        JSONObject object = (JSONObject) json;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                    continue;
                }
                Object value = convert(object.opt(field.getName()), field.getGenericType());
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                field.set(instance, value);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName() + ": " + e, e);
        }
    }

    /** Numeric keys in numeric order first, then the other keys in text order. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long na = asLong(a);
            Long nb = asLong(b);
            if (na != null && nb != null) {
                return na.compareTo(nb);
            }
            if (na != null) {
                return -1;
            }
            if (nb != null) {
                return 1;
            }
            return a.compareTo(b);
        }

        private Long asLong(String key) {
            try {
                return Long.valueOf(key);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    };
}
