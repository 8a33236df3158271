/*
 * Name encoding and reversible value encryption for EncryptedPrefs.
 */
package com.ralrelio;

public interface StringCipher {
    String encodeFileName(String fileName);
    String encodeKey(String key);
    String encrypt(String content);
    String decrypt(String src);
}
