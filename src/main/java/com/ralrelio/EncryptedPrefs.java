/*
 * Wraps a SharedPreferences file whose file name and keys go through a StringCipher's encoding and
 * whose values are stored encrypted as strings. Reads encode the key, decrypt the value and return
 * the caller's default on a missing key, a null result or an exception. Editor does the same on
 * writes and stores longs as their decimal text.
 */
package com.ralrelio;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptedPrefs {
    private Context context;
    private String name;
    private SharedPreferences prefs;
    private StringCipher cipher;

    public EncryptedPrefs(Context context, String name, StringCipher cipher) {
        this.context = context;
        this.name = name;
        this.cipher = cipher;
        prefs = context.getSharedPreferences(this.cipher.encodeFileName(this.name), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        if(!contains(key)) {
            return defValue;
        } else {
            try {
                String stored = prefs.getString(cipher.encodeKey(key), "");
                // When decryption fails, EncryptingStringCipher returns the stored text itself, so
                // an unreadable value comes back as-is rather than as defValue.
                String value = cipher.decrypt(stored);
                return (null == value) ? defValue : value;
            } catch (Exception e) { // contains内部会catch
                return defValue;
            }
        }
    }

    public long getLong(String key, long defValue) {
        if(!contains(key)) {
            return defValue;
        } else {
            try {
                String stored = prefs.getString(cipher.encodeKey(key), "");
                String value = cipher.decrypt(stored);
                // A stored value that is not a number makes parseLong throw, and the method then
                // returns defValue.
                return (null == value) ? defValue : Long.parseLong(value);
            } catch (Exception e) { // contains内部会catch
                return defValue;
            }
        }
    }

    public boolean contains(String key) {
        try {
            // A missing key and a failure while encoding the key both read as absent.
            return prefs.contains(this.cipher.encodeKey(key));
        } catch (Exception e) {
            return false;
        }
    }

    public Editor edit() {
        // Each call wraps a fresh SharedPreferences.Editor, and nothing is written until apply is
        // called.
        return new Editor(prefs.edit());
    }

    public class Editor {
        private SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            this.editor.putString(EncryptedPrefs.this.cipher.encodeKey(key), EncryptedPrefs.this.cipher.encrypt(value));
            return this;
        }

        public Editor putLong(String key, long value) {
            this.editor.putString(EncryptedPrefs.this.cipher.encodeKey(key), EncryptedPrefs.this.cipher.encrypt(Long.toString(value)));
            return this;
        }

        public void apply() {
            this.editor.apply();
        }
    }
}
