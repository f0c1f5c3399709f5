/*
 * Stand-in for the Firebase Realtime Database client, which cannot be had here: an in-memory JSON
 * tree that starts from data.json beside this file, stores what is written, runs transactions on
 * the stored value and tells value listeners of each change. Objects go to and from values with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;
    private final JsonObject root;
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        root = JsonParser.parseReader(new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The value at the path (segments joined by "/"), a copy, or null when there is none. */
    synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Writes the value at the path, null removing it, then tells the listeners above and below it. */
    synchronized void set(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 1; i < keys.length - 1; i++) {
            if (!node.has(keys[i]) || !node.get(keys[i]).isJsonObject()) {
                node.add(keys[i], new JsonObject());
            }
            node = node.getAsJsonObject(keys[i]);
        }
        if (value == null || value.isJsonNull()) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.add(keys[keys.length - 1], value.deepCopy());
        }
        for (Object[] listener : new ArrayList<>(listeners)) {
            String listened = ((Query) listener[0]).path;
            // Listeners run at once on the writing thread, under this lock; Firebase calls them
            // later, on the main thread.
            if ((path + "/").startsWith(listened + "/") || (listened + "/").startsWith(path + "/")) {
                ((ValueEventListener) listener[1]).onDataChange(((Query) listener[0]).snapshot());
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        listeners.add(new Object[]{query, listener});
    }
}
