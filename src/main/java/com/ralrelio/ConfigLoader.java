/*
 * Keeps one serialized config object in an EncryptedPrefs file under a single key. load parses the
 * stored string with the given ConfigFactory and falls back to the factory's default when nothing
 * usable is stored. It then writes the result back before returning it.
 */
package com.ralrelio;

import android.content.Context;
import android.content.res.AssetManager;

public class ConfigLoader<T extends ByteSerializable> {
    private EncryptedPrefs prefs;
    private AssetManager assets;
    private String key;

    public ConfigLoader(Context context, String fileName, String keyName) {
        prefs = new EncryptedPrefs(context, fileName, new EncryptingStringCipher("CONFIG_PREFS_KEY_PLACEHOLDER"));
        assets = context.getAssets();
        key = keyName;
    }

    public T load(ConfigFactory<T> creator) {
        T config = null;
        try {
            if(prefs.contains(key)) {
                String configJson = prefs.getString(key, null);

                if(null != configJson && !configJson.isEmpty()) {
                    config = creator.parse(configJson.getBytes());
                }
            }
            // A missing key, an empty string or a parse result of null all lead to createDefault.
            // An exception, including one thrown by parse, makes load return null instead.
            if(null == config) {
                config = creator.createDefault();
            }

            save(config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void save(ByteSerializable config) {
        if(null == config) return;
        try {
            EncryptedPrefs.Editor editor = prefs.edit();
            // EncryptedPrefs stores only strings, so the bytes are kept as UTF-8 text and load
            // turns them back with getBytes().
            String json = new String(config.toBytes(), "utf-8");
            editor.putString(key, json);
            editor.apply();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
