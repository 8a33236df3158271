package com.milevio.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User properties. Those set are kept (in memory and in preferences) and travel with every event sent afterwards.
 */
public class PropertyPayload {
    private static final Map<String, String> kept = new ConcurrentHashMap<>();
    private static SharedPreferences prefs;

    private Map<String, String> properties;

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    /**
     * Keeps the properties of a payload over those kept before; a null value removes its key.
     */
    public static synchronized void keep(Context context, String payload) {
        load(context);
        PropertyPayload p = new Gson().fromJson(payload, PropertyPayload.class);
        if (p == null || p.properties == null) {
            return;
        }
        for (Map.Entry<String, String> e : p.properties.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            if (e.getValue() == null) {
                kept.remove(e.getKey());
            } else {
                kept.put(e.getKey(), e.getValue());
            }
        }
        prefs.edit().putString("properties", new Gson().toJson(kept)).apply();
    }

    /**
     * Reads the kept properties from preferences once per process.
     */
    public static synchronized void load(Context context) {
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences("anay_properties", Context.MODE_PRIVATE);
        Map<String, String> saved = new Gson().fromJson(prefs.getString("properties", "{}"),
                new TypeToken<Map<String, String>>() { }.getType());
        kept.putAll(saved);
    }

    /** The kept properties in key order (so that equal events give equal JSON), or null when there are none. */
    static Map<String, String> kept() {
        return kept.isEmpty() ? null : new TreeMap<>(kept);
    }
}
