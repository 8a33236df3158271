/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns URL-safe Base64 with no
 * padding or line breaks. The key comes from the MD5 hex digest of the static secret turned back
 * into raw bytes, and the IV is the UTF-8 bytes of the IV field.
 */
package ad.com.rewardsdk.image;

import android.util.Base64;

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

/**
 * AesEncryptor.
 * AES加密
 */
public class AesEncryptor {

	private static String secret = "YOUR_SECRET_KEY";
	private static String IV = "0000000000000000";//IV(初始化向量)

    /**
     * 对字符串加密
     */
    public static String encrypt(String data) {
        byte[] resultByte = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");// 创建密码器
            String secretMD5=StringUtil.md5Hex(secret);
            // md5Hex gives 32 hex characters, which hexToBytes turns into 16 bytes, an AES-128
            // key.
            byte[] bytes = DesDecryptor.hexToBytes(secretMD5);
            SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");// 转换为AES专用密钥
            // AES in CBC mode needs an IV of exactly 16 bytes, so the IV field must stay 16
            // single-byte characters.
            byte[] iv = IV.getBytes("UTF-8");//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, keySpec,new IvParameterSpec(iv));// 加密模式
            // The input is encoded as UTF-8. PKCS5 padding rounds it up to the next multiple of 16
            // bytes, so 20 bytes become 32, and 16 bytes become 32 as well.
            resultByte = cipher.doFinal(data.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(resultByte,Base64.NO_PADDING|Base64.NO_WRAP|Base64.URL_SAFE));
    }


}
