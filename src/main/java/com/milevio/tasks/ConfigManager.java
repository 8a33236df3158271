package com.milevio.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the server config that the analytics start hands over, in preferences, so that a later start of the
 * service (a retry, a new process) finds it.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;
    private ServerConfig config;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("anay_config", Context.MODE_PRIVATE);
    }

    public synchronized void setServerConfig(String json) {
        config = new Gson().fromJson(json, ServerConfig.class);
        prefs().edit().putString("server_config", json).apply();
    }

    /** The kept config, or null before the first start. */
    public synchronized ServerConfig getServerConfig() {
        if (config == null) {
            String json = prefs().getString("server_config", null);
            if (json != null) {
                config = new Gson().fromJson(json, ServerConfig.class);
            }
        }
        return config;
    }
}
