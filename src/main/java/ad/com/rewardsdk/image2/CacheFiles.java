/*
 * Maps an image url to a file under the app's private files directory, named by the lowercase hex
 * MD5 of the url's UTF-8 bytes, and creates the directory on demand.
 */
package ad.com.rewardsdk.image2;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheFiles {
    public static File imageFile(Context context, String url) {
        return new File(imageDir(context, "image"), md5(url));
    }
    public static String md5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");//获取md5加密对象
            md.reset();//重置
            md.update(str.getBytes("UTF-8"));//对字符串加密
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //获取加密后的字节数组
        byte[] bytes = md.digest();
        //转换为16进制
        int i;
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < bytes.length; offset++) {
            i = bytes[offset];
            // Bytes are signed, so a byte of -1 becomes 255 and prints as ff; values below 16 get
            // a leading zero, so 10 prints as 0a.
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        // An MD5 digest is 16 bytes, so the string is 32 characters and the substring keeps all of
        // it.
        return buf.substring(0, 32);
    }
    public static File imageDir(Context context, String subname) {
        try {
            File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator +subname );
            // If the directory is missing and cannot be created, or anything throws, the files
            // directory itself is used.
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        /* fallback */
        return context.getFilesDir();
    }
}
