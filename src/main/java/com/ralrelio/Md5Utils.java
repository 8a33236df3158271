/*
 * Computes MD5 digests of strings or bytes, returning either raw bytes or lowercase hex. Each
 * method returns null instead of throwing on failure, including for a null message.
 */
package com.ralrelio;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5Hex(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = md5Digest(message.getBytes("UTF-8"));
            int j = btInput.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = btInput[i];
                // >>> binds tighter than &, so this takes the high nibble. Example: byte 0xAB is
                // -85, which widens to 0xFFFFFFAB and shifts to 0x0FFFFFFA. Masking with & 0xf
                // leaves 10, giving 'a', and the next line gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }


    public static byte[] md5Bytes(String message) {
        try {
            return md5Digest(message.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] md5Digest(byte[] text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
