/*
 * Holds small string helpers used across the SDK: empty checks, MD5 hex digests, auction macro
 * replacement, file names taken from URLs and random alphanumeric strings.
 */
package ad.com.rewardsdk.image;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * StringUtil.
 * Common String process.
 */
public class StringUtil {

    public static String replaceAuctionMacros(String url, String auctionId, String auctionPrice) {
        if (isEmpty(url)) {
            return "";
        }
        // Both values are needed; if either is missing, the URL comes back with its macros left in
        // place. "x?p=${AUCTION_PRICE}" with price "1.5" and any id becomes "x?p=1.5".
        if (isEmpty(auctionId) || isEmpty(auctionPrice)) {
            return url;
        }
        return url.replace("${AUCTION_PRICE}", auctionPrice).replace("${AUCTION_ID}", auctionId);
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.length() == 0;
    }

    /**
     * 获取md5加密
     */
    public static String md5Hex(String txt) {
        // Returns 32 lowercase hex characters, or null if MD5 or UTF-8 is unavailable; a null txt
        // throws.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(txt.getBytes("UTF-8"));
            StringBuilder hexStr = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // Masking turns the signed byte into 0-255, and the padding keeps two digits, so
                // 0x0a gives "0a" and not "a".
                int i = b & 0xFF;
                if (i < 0x10) hexStr.append('0');
                hexStr.append(Integer.toHexString(i));
            }
            return hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param url Create file name with the url.
     * @return The file name(not include file path)
     */
    public static String getFileName(String url) {
        if (isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * @param length required length of the random string
     * @return a Random String
     */
    public static String randomString(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each character is a digit or a letter with even odds. A letter is upper or lower
            // case with even odds, then offset by 0 to 25. A length of zero or less gives an empty
            // string.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "num" : "char";
            // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (temp + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }


}
