package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a database location (not served here): reads the whole JSON tree from the file
 * path or http:// URL in the system property firebase.database.source and delivers the node at
 * its path on the main thread.
 */
public class DatabaseReference {

    static final String SOURCE_PROPERTY = "firebase.database.source";

    private final List<String> path;

    DatabaseReference() {
        this(Collections.<String>emptyList());
    }

    private DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** Returns the reference to the given child (slash-separated keys are allowed). */
    public DatabaseReference a(String child) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : child.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    /** Reads the value at this path once and reports it to the listener on the main thread. */
    public void a(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = walk(readTree());
                } catch (Exception e) {
                    final DatabaseError error = new DatabaseError(
                            "Could not read database: " + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                    return;
                }
                final DataSnapshot snapshot = new DataSnapshot(node);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChange(snapshot);
                    }
                });
            }
        }, "database-read").start();
    }

    private Object walk(Object node) {
        for (String key : path) {
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(key);
            } else if (node instanceof JSONArray) {
                int index;
                try {
                    index = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    return null;
                }
                node = ((JSONArray) node).opt(index);
            } else {
                return null;
            }
        }
        return node;
    }

    private static Object readTree() throws Exception {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source == null || source.trim().isEmpty()) {
            throw new IOException("system property " + SOURCE_PROPERTY + " is not set");
        }
        source = source.trim();
        byte[] bytes;
        String lower = source.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " from " + source);
                }
                try (InputStream in = connection.getInputStream()) {
                    bytes = readAll(in);
                }
            } finally {
                connection.disconnect();
            }
        } else {
            try (InputStream in = new FileInputStream(source)) {
                bytes = readAll(in);
            }
        }
        JSONTokener tokener = new JSONTokener(new String(bytes, StandardCharsets.UTF_8));
        Object tree = tokener.nextValue();
        if (!(tree instanceof JSONObject || tree instanceof JSONArray) || tokener.nextClean() != 0) {
            throw new JSONException("source is not a single JSON object or array");
        }
        return tree;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
