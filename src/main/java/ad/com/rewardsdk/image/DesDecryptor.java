/*
 * Decodes a hex string to bytes and decrypts them with DES in CBC mode and PKCS5 padding, then
 * builds the plaintext in the given charset. decrypt chains hexToBytes, desDecrypt and the String
 * constructor. hexToBytes is also used by AesEncryptor to turn an MD5 hex digest into key bytes.
 */
package ad.com.rewardsdk.image;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Use DESCrypto to decrypt string.
 */
public class DesDecryptor {

    public static final Charset UTF8 = Charset.forName("utf-8");

    /**
     * Decrypt string(hex format).
     *
     * @param hexData hex crypted string
     * @return decrypted string
     */
    public static String decrypt(String hexData, Charset charset, String secretKey) {
        byte[] result = null;
        String decrypt = null;
        try {
            byte[] hexToBytes = hexToBytes(hexData);
            result = desDecrypt(hexToBytes, secretKey);
            decrypt = new String(result, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when any step throws, including bad hex digits, a wrong key length or bad padding.
        return decrypt;
    }

    /**
     * Covert hex string to byte[]
     *
     * @param data hex string
     * @return byte[]
     */
    public static byte[] hexToBytes(String data) {
        byte[] bytes = null;
        // Empty input gives null rather than an empty array, and a null string throws.
        if (data.length() < 1) {
            return null;
        } else {
            // Each byte takes two hex digits, so an odd-length string drops its last digit; "abc"
            // gives the single byte 0xab.
            bytes = new byte[data.length() / 2];
            for (int i = 0; i < data.length() / 2; i++) {
                // The high digit is multiplied by 16 and the low digit added: "7f" gives 7*16+15 =
                // 127, and "ff" gives 255, which the cast stores as -1. A non-hex character makes
                // parseInt throw NumberFormatException.
                int r = Integer.parseInt(data.substring(i * 2, i * 2 + 1), 16) * 16
                        + Integer.parseInt(data.substring(i * 2 + 1, i * 2 + 2), 16);
                bytes[i] = (byte) r;
            }
        }
        return bytes;
    }

    /**
     * @param key   secretKey
     * @param input byte[] for decode.
     * @return decode result.
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] desDecrypt(byte[] input, String key)
            throws java.security.InvalidAlgorithmParameterException, javax.crypto.IllegalBlockSizeException,
            javax.crypto.BadPaddingException, java.security.spec.InvalidKeySpecException,
            javax.crypto.NoSuchPaddingException, java.security.NoSuchAlgorithmException,
            java.security.InvalidKeyException {
        javax.crypto.SecretKey key2;
        // The key string's bytes, in the platform default charset, act as both the DES key and the
        // IV. DESKeySpec needs at least 8 bytes and CBC needs an 8-byte IV, so the key must be
        // exactly 8 bytes.
        byte[] realKey = key.getBytes();
        javax.crypto.Cipher cipher;
        AlgorithmParameterSpec spec = new IvParameterSpec(realKey);
        DESKeySpec ds = new DESKeySpec(realKey);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key2 = keyFactory.generateSecret(ds);
        cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key2, spec);
        return cipher.doFinal(input);
    }

}
