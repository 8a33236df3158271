/*
 * AdManager is a lazily created singleton and needs init before loadAd or showAd, since both use
 * the stored context. loadAd hands the work to VideoLoadTask and relays its result to the listener
 * on the main thread. isAdReady needs two things to be present: a RewardInfo in ModelCache and an
 * entry that markVideoDownloaded put in the video URL map.
 */
package ad.com.rewardsdk.config;

import ad.com.rewardsdk.activity.ReposalRewardActivity;
import ad.com.rewardsdk.cache.ModelCache;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.AdPlayListener;
import ad.com.rewardsdk.model.RewardInfo;
import ad.com.rewardsdk.net.RewardCallback;
import ad.com.rewardsdk.net.task.VideoLoadTask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Loads and shows rewarded videos once the config is loaded. An ad is ready when its RewardInfo is
 * cached and its video is downloaded (markVideoDownloaded); showing it removes it from the cache.
 * Listener calls are posted to the main thread.
 */
public class AdManager {

    private static AdManager instance;

    private Context context;
    /**
     * Maps each unit id to its downloaded video URL; guarded by this object's lock, which
     * isAdReady and markVideoDownloaded both take.
     */
    private final HashMap<String, String> videoUrls = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context appContext) {
        context = appContext;
        DeviceUtil.init(appContext);
    }

    public synchronized boolean isAdReady(String unitId) {
        // A null or non-RewardInfo cache entry fails instanceof; a cached RewardInfo whose video
        // has not been marked yet also returns false.
        return ModelCache.get(unitId) instanceof RewardInfo && videoUrls.containsKey(unitId);
    }

    public void loadAd(final String unitId, final AdLoadListener listener) {
        new VideoLoadTask(context, unitId, new RewardCallback() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs inside the posted runnable, so a null listener only
                        // drops the callback.
                        if (listener != null) listener.onAdLoad(unitId);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The message string is wrapped in an Exception to fit the listener's
                        // signature.
                        if (listener != null) listener.onError(unitId, new Exception(msg));
                    }
                });
            }
        }).execute();
    }

    public void showAd(String unitId, AdPlayListener listener) {
        ReposalRewardActivity.setPlayListener(listener);
        Intent intent = new Intent(context, ReposalRewardActivity.class);
        // The cached ad travels to the activity as a Serializable extra under "reward_info".
        intent.putExtra("reward_info", ModelCache.get(unitId));
        intent.putExtra("unity_id", unitId);
        // Starting an activity from a context that is not an Activity requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Marks the video of unitId as downloaded. */
    public synchronized void markVideoDownloaded(String unitId, String videoUrl) {
        videoUrls.put(unitId, videoUrl);
    }
}
