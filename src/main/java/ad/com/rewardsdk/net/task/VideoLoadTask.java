/*
 * Loads a reward video for a placement on a background thread: it requests a bid, parses the first
 * bid's VAST markup, caches the result and downloads the video file. Success is reported only
 * after the download finishes, from the download callback. Errors come either from the worker
 * thread or from that callback.
 */
package ad.com.rewardsdk.net.task;

import ad.com.rewardsdk.config.AdManager;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.cache.ModelCache;
import ad.com.rewardsdk.cache.VideoDownloader;
import ad.com.rewardsdk.image.FeatureSwitch;
import ad.com.rewardsdk.image.VastParser;
import ad.com.rewardsdk.model.AdErrors;
import ad.com.rewardsdk.model.BidResponse;
import ad.com.rewardsdk.model.RewardInfo;
import ad.com.rewardsdk.net.AdApi;
import ad.com.rewardsdk.net.RewardCallback;

import android.content.Context;
import android.os.AsyncTask;

public class VideoLoadTask extends AsyncTask {

    private RewardCallback callback;
    private String placementId;
    private Context context;
    private BidResponse result;

    public VideoLoadTask(Context context, String placementId, RewardCallback callback) {
        super();
        this.callback = callback;
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // An unconfigured placement reports error message 3 only when a callback is set; with no
        // callback, the request goes ahead.
        if (ConfigManager.getInstance().getAdUnit(placementId) == null && callback != null) {
            callback.onError(AdErrors.message(3));
            return null;
        }
        result = AdApi.fetchRewardVideo(context, placementId);
        if (result != null && result.seatBids != null && result.seatBids.size() > 0
                && result.seatBids.get(0).bids != null && result.seatBids.get(0).bids.size() > 0) {
            final RewardInfo info = VastParser.parseVast(result.seatBids.get(0).bids.get(0).adm);
            if (info != null) {
                info.nurl = result.seatBids.get(0).bids.get(0).nurl;
                info.price = result.seatBids.get(0).bids.get(0).price;
                info.bidId = result.seatBids.get(0).bids.get(0).bidId;
                // The info is cached before the download starts, and ModelCache.contains is
                // checked again when the download finishes.
                ModelCache.put(placementId, info);
                VideoDownloader.download(placementId, info.video.url, new FileDownloader.DownloadCallback() {
                    @Override
                    public long queryLength(String path) {
                        // Returning 0 makes every download start at byte 0 rather than resume.
                        return 0;
                    }

                    @Override
                    public void onFinished(int code, String content, long length) {
                        // Any code but 200 is a failure; a 200 for a placement no longer in the
                        // cache produces no callback at all.
                        if (code != 200) {
                            callback.onError(AdErrors.message(16));
                        } else if (ModelCache.contains(placementId)) {
                            AdManager.getInstance().markVideoDownloaded(placementId, info.video.url);
                            callback.onSuccess();
                        }
                    }
                });
                return null;
            }
        }
        // Reached when the reply is null, has no bids, or its VAST markup does not parse.
        callback.onError(AdErrors.message(16));
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!FeatureSwitch.isEnabled()) {
            callback.onError(AdErrors.message(15));
            cancel(true);
        }
    }
}
