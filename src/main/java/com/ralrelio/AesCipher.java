/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The two-argument
 * overloads delegate to the three-argument ones, passing ZERO_IV as the initialisation vector.
 * Each call builds a fresh Cipher, so calls share no state, and every crypto failure is thrown to
 * the caller rather than caught.
 */
package com.ralrelio;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Sixteen bytes, the AES block size that CBC requires of an IV. Decryption gives back the
     * original text only with the same IV that encryption used.
     */
    public static final byte[] ZERO_IV = new byte[]{
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };

    public static byte[] encrypt(byte[] message, byte[] aesKey) throws NoSuchAlgorithmException,
            NoSuchPaddingException, UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        return encrypt(message, aesKey, ZERO_IV);
    }

    public static byte[] encrypt(byte[] message, byte[] aesKey, byte[] ivBytes) throws
            InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {

        // The key length picks the AES variant. Keys of 16, 24 or 32 bytes are accepted, and other
        // lengths make cipher.init throw InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // Output is padded up to the next multiple of 16 bytes, and PKCS5 always adds at least one
        // padding byte. So a 20-byte message gives 32 bytes, and a 16-byte message also gives 32.
        return cipher.doFinal(message);
    }

    public static byte[] decrypt(byte[] encryptText, byte[] aesKey) throws
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        return decrypt(encryptText, aesKey, ZERO_IV);
    }

    public static byte[] decrypt(byte[] encryptText, byte[] aesKey, byte[] ivBytes) throws
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        // Input whose length is not a multiple of 16 throws IllegalBlockSizeException. A wrong key
        // usually shows up as BadPaddingException when the padding check fails.
        return cipher.doFinal(encryptText);
    }
}
