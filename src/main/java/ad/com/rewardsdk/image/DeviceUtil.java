package ad.com.rewardsdk.image;

import ad.com.rewardsdk.net.HttpClient;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

import java.io.File;

/**
 * DeviceUtil.
 * 关于设备的工具类
 */
public class DeviceUtil {

    /**
     * user agent.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * 大图片height
     */
    public static int getPortraitSize(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 320;
        } else {
            return 480;
        }
    }

    /**
     * 大图片width
     */
    public static int getLandscapeSize(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 320;
        } else {
            return 480;
        }
    }

    /**
     * @return StorageDirectory
     */
    public static String getStorageRoot() {
        String now = Environment.getExternalStorageState();
        if (now.endsWith(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getRootDirectory().getAbsolutePath();
    }


    public static String buildVideoPath(String adId, String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        if (StringUtil.isEmpty(adId)) {
            return "";
        }
        String videoPath = getStorageRoot() + "/data-vc/source/" + StringUtil.md5Hex(adId) + url.substring(url.lastIndexOf("/"));
        Logger.logDebug(LogCategory.DOWNLOAD, "video path--" + videoPath);
        return videoPath;
    }

    public static String getBlankPlaceholder() {
        return "";
    }

    public static String getBlankPlaceholderTwo() {
        return "";
    }

    public static String getBlankPlaceholderThree(){return "";}


    /**
     * 判断视频文件是否已经下载。
     *
     * @param url 视频的url
     * @return 是否已下载
     */
    public static boolean isVideoDownloaded(String adId, String url) {
        String imageName = buildVideoPath(adId, url);
        Logger.logDebug(LogCategory.DOWNLOAD, "video path--" + imageName);
        File imageFile = new File(imageName);
        return imageFile.exists();
    }

    public static String fetchIp() {
        return HttpClient.httpGet("http://app.adservice.example/v3/config?func=ip");

    }
}
