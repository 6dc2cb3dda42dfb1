// Part of the Realtime Database replacement (see FirebaseDatabase): a path into the JSON document.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseReference {

    private final String path;
    private final Set<ChildEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Hands each child of this node that the file holds to onChildAdded, in key order, on the main thread. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        // Reads the file once and reports only onChildAdded, whereas the Realtime Database keeps
        // listening and also reports changed, removed and moved children.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                JSONObject node;
                try {
                    node = read();
                } catch (IOException | JSONException e) {
                    // A file read error ends in onCancelled here, whereas Firebase calls
                    // onCancelled when the server refuses the listener.
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                    return;
                }
                if (node == null) {
                    return;
                }
                TreeSet<String> keys = new TreeSet<>();
                for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                    keys.add(it.next());
                }
                String previous = null;
                for (String key : keys) {
                    listener.onChildAdded(new DataSnapshot(node.optJSONObject(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    /** A removed listener gets no more calls. */
    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    private JSONObject read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database.file");
        if (file == null || !new File(file).exists()) {
            return null;
        }
        JSONObject node = new JSONObject(Files.readString(new File(file).toPath()));
        for (String name : path.split("/")) {
            node = node.optJSONObject(name);
            if (node == null) {
                return null;
            }
        }
        return node;
    }
}
