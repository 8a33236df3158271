/*
 * Implements StringCipher with one key. File names and keys become the MD5 hex of the text with
 * the key appended. Contents are AES-encrypted with the key's MD5 digest and then Base64-encoded.
 * With a null or empty key every method returns its input unchanged, and a failure in hashing,
 * encryption or decryption also returns the input.
 */
package com.ralrelio;

import android.text.TextUtils;
import android.util.Base64;

public class EncryptingStringCipher implements StringCipher {
    private String secretKey = null;
    private String encryptKey = null;

    public EncryptingStringCipher(String key) { // 数据加密通用密钥，用于生成键值和内容的加密AES密钥
        if(!TextUtils.isEmpty(key)) {
            secretKey = key;
            encryptKey = key;
        }
    }

    @Override
    public String encodeFileName(String fileName) {
        if(null == secretKey) return fileName;
        // Because the key is appended, the same name maps to a different stored name under a
        // different key.
        String hashed = Md5Utils.md5Hex(fileName + secretKey);
        return (null == hashed) ? fileName : hashed;
    }

    @Override
    public String encodeKey(String key) {
        if(null == secretKey) return key;
        String hashed = Md5Utils.md5Hex(key + secretKey);
        return (null == hashed) ? key : hashed;
    }

    @Override
    public String encrypt(String content) {
        if(null == encryptKey || null == content) return content;
        String encrypted = null;
        try {
            byte[] cipherBytes = AesCipher.encrypt(content.getBytes(), Md5Utils.md5Bytes(encryptKey));
            // Base64.DEFAULT may wrap the output with newlines, and decrypt decodes with the same
            // flag.
            encrypted = new String(Base64.encode(cipherBytes, Base64.DEFAULT), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null == encrypted) ? content : encrypted;
    }

    @Override
    public String decrypt(String src) {
        if(null == encryptKey || null == src) return src;
        String decrypted = null;
        try {
            byte[] cipherBytes = Base64.decode(src.getBytes(), Base64.DEFAULT);
            byte[] plainBytes = AesCipher.decrypt(cipherBytes, Md5Utils.md5Bytes(encryptKey));
            decrypted = new String(plainBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null == decrypted) ? src : decrypted;
    }
}
