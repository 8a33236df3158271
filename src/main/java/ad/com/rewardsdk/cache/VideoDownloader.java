/*
 * Gets an ad's video onto local storage unless a file already exists at the path DeviceUtil
 * derives from the ad id and URL. When the file is present, the ad is marked as downloaded and the
 * callback is told 200 right away, on the caller's thread.
 */
package ad.com.rewardsdk.cache;

import ad.com.rewardsdk.config.AdManager;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.net.task.FileDownloader;

public class VideoDownloader {

	public static void download(final String adId,final String videoUrl,final FileDownloader.DownloadCallback callback){
		if(!DeviceUtil.isVideoDownloaded(adId, videoUrl)){
			// The download starts on a new thread, so this method returns before the file exists,
			// and callers must wait for the callback.
			new Thread(new FileDownloader(adId,videoUrl,1,callback)).start();
		}else {
			AdManager.getInstance().markVideoDownloaded(adId,videoUrl);
			callback.onFinished(200, adId, 0);
			Logger.logDebug(LogCategory.DOWNLOAD, "file has exist");
		}
	}
}
