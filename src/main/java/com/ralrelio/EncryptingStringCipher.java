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
        String t = Md5Utils.md5Hex(fileName + secretKey);
        return (null == t) ? fileName : t;
    }

    @Override
    public String encodeKey(String key) {
        if(null == secretKey) return key;
        String t = Md5Utils.md5Hex(key + secretKey);
        return (null == t) ? key : t;
    }

    @Override
    public String encrypt(String content) {
        if(null == encryptKey || null == content) return content;
        String t = null;
        try {
            byte[] tmp = AesCipher.encrypt(content.getBytes(), Md5Utils.md5Bytes(encryptKey));
            t = new String(Base64.encode(tmp, Base64.DEFAULT), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null == t) ? content : t;
    }

    @Override
    public String decrypt(String src) {
        if(null == encryptKey || null == src) return src;
        String t = null;
        try {
            byte[] b = Base64.decode(src.getBytes(), Base64.DEFAULT);
            byte[] tmp = AesCipher.decrypt(b, Md5Utils.md5Bytes(encryptKey));
            t = new String(tmp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null == t) ? src : t;
    }
}
