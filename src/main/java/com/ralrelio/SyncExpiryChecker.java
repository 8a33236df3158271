/*
 * Stores the last sync time encrypted and tells whether more than intervalMillis has passed since
 * then.
 */
package com.ralrelio;

import android.content.Context;

// 时间戳加密持久化检测器
public class SyncExpiryChecker {
    EncryptedPrefs prefs;
    String keyName;
    long intervalMillis;

    public SyncExpiryChecker(Context context, String fileName, String keyName, long intervalMillis) {
        prefs = new EncryptedPrefs(context, fileName, new EncryptingStringCipher("TIMESTAMP_PREFS_KEY_PLACEHOLDER"));
        this.keyName = keyName;
        this.intervalMillis = intervalMillis;
    }

    public boolean isExpired() {
        long timeNow = System.currentTimeMillis();
        long startTime = prefs.getLong(keyName, 0);
        // With no stored time the start is 0, so the first check is expired. For example, an
        // interval of 3600000 with a last update 3600001 ms ago gives true. A clock set backwards
        // makes the difference negative, and the check reports not expired.
        return (timeNow - startTime) > intervalMillis;
    }

    public void updateTimestamp() {
        long timeNow = System.currentTimeMillis();
        EncryptedPrefs.Editor editor = prefs.edit();
        editor.putLong(keyName, timeNow);
        editor.apply();
    }
}
