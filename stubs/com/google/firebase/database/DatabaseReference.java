package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for a database location (not served here): reads the whole JSON tree from the file
 * path or http:// address in the system property firebase.database.source, on this machine, and
 * delivers the node at its path on the main thread.
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Returns the reference to the given child. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    /** Reads the value at this path once, off the main thread, and reports it on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Object node = new JSONTokener(readSource()).nextValue();
                if (!(node instanceof JSONObject)) {
                    throw new IOException("the source is not a JSON object");
                }
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                    }
                }
                DataSnapshot snapshot = new DataSnapshot(node);
                mainHandler.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                DatabaseError error = new DatabaseError("Could not read database: " + e.getMessage());
                mainHandler.post(() -> listener.onCancelled(error));
            }
        }, "database-read").start();
    }

    private static String readSource() throws IOException {
        String source = System.getProperty("firebase.database.source");
        if (source == null) {
            throw new IOException("system property firebase.database.source is not set");
        }
        InputStream in = source.startsWith("http://") ? new URL(source).openStream() : new FileInputStream(source);
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
