/*
 * Static entry point that loads remote configuration once, then passes ad readiness checks,
 * loading and playback to the shared AdManager. init runs a ConfigLoadTask keyed by the app key.
 * On success it sets up the AdManager with the application context and tells the stored listener.
 * On failure the listener gets an Exception built from the error text. isInit reads the config
 * manager's loaded flag.
 */
package ad.com.rewardsdk;

import ad.com.rewardsdk.config.AdManager;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.AdPlayListener;
import ad.com.rewardsdk.listener.InitListener;
import ad.com.rewardsdk.net.RewardCallback;
import ad.com.rewardsdk.net.task.ConfigLoadTask;

import android.content.Context;

public  class Reposal {
    /**
     * Shared by every init call: the two-argument overload does not reset it, so it keeps
     * reporting to whatever listener the last three-argument call stored.
     */
    private static InitListener initListener;
    public static void init(final Context context,String appKey) {
        Logger.logReposalDebug("sdk had init");
        // Once config is loaded no new task starts, and the stored listener is told of success
        // right away.
        if(isInit()){
            Logger.logReposalDebug("sdk had init");
            if(initListener!=null)initListener.onSuccess();
            return;
        }
        new ConfigLoadTask(appKey, new RewardCallback() {
            @Override
            public void onSuccess() {
                Logger.logDebug(LogCategory.CONFIG,"config loadSuccess");
                // A null context skips ad setup, but the listener still hears success.
                if(context!=null)AdManager.getInstance().init(context.getApplicationContext());
                if(initListener!=null)initListener.onSuccess();
            }

            @Override
            public void onError(String msg) {
                if(initListener!=null)initListener.onError(new Exception(msg));
                Logger.logDebug(LogCategory.CONFIG,"loadFailed");
            }
        }).execute();
    }

    public static void init(final Context context,String appKey, InitListener callback) {
        initListener = callback;
        init( context,appKey);
    }

    public static boolean isInit() {
        return ConfigManager.getInstance().isConfigLoaded();
    }

    public static boolean isReady(final String unitId) {
        return AdManager.getInstance().isAdReady(unitId);
    }


    public static void loadAd(String unitId, AdLoadListener adLoadListener) {
        AdManager.getInstance().loadAd(unitId,adLoadListener);
    }

    public static void playAd(String unitId, AdPlayListener adListener) {
        Logger.logDebug(LogCategory.REWARD,"playAd");
        // A unit that is not ready reports an error to the listener instead of calling showAd.
        if (!isReady(unitId)) {
            Logger.logReposalError("unity ad not ready");
            if (adListener != null) adListener.onError(unitId, new Exception("unity ad not ready"));
        } else {
            AdManager.getInstance().showAd(unitId,adListener);
        }
    }

}
