package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a database value read (not served here): maps the JSON node onto the type named
 * by a GenericTypeIndicator, a List from a JSON array and a class from an object by field name.
 */
public class DataSnapshot {

    private final Object node;

    public DataSnapshot(Object node) {
        this.node = node;
    }

    /** Null for a missing node. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Type type = ((ParameterizedType) indicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (T) convert(node, type);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot convert " + node + " to " + type, e);
        }
    }

    private static Object convert(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), itemType));
            }
            return list;
        }
        Class<?> cls = (Class<?>) type;
        if (!(json instanceof JSONObject)) {
            return cls == String.class ? String.valueOf(json) : json;
        }
        Object value = cls.getDeclaredConstructor().newInstance();
        for (Field field : cls.getDeclaredFields()) {
            if (((JSONObject) json).has(field.getName())) {
                field.setAccessible(true);
                field.set(value, convert(((JSONObject) json).get(field.getName()), field.getGenericType()));
            }
        }
        return value;
    }
}
