package mobi.melvono;

import android.content.Context;

import com.ralrelio.AdConfigHolder;
import com.ralrelio.AdEventReporter;
import com.ralrelio.AdInfoCenter;
import com.ralrelio.DefaultGuideConfig;
import com.ralrelio.GuideVideoConfigManager;
import com.ralrelio.RewardAdInitManager;

import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;

/**
 * The SDK's start. init keeps the application context and the option, starts the ad config sync and
 * the guide config syncs, initialises the networks of a kept ad config (a fresh one does so when it
 * arrives) and starts AdInfoCenter. Ads are then loaded through RewardAdController, AdLoader2,
 * NativeAdLoader, BannerAdController and GuideConfigLoader.
 */
public class VideoXSDK {

    /** The answer of GuideConfigLoader.loadBottomAd. */
    public interface BottomAdListener {
        void onLoadSuccess(String slotId, List<GuideConfigBean.UpdateInfo> updateInfos);

        void onLoadError(String slotId, String message);
    }

    private static boolean started;

    public static synchronized void init(Context context, StormAdOption option) {
        if (started) {
            return;
        }
        started = true;
        Context appContext = context.getApplicationContext();
        ComponentHolder.init(appContext);
        AdConfigHolder.init(appContext, option, new Runnable() {
            @Override
            public void run() {
                RewardAdInitManager.initAll();
            }
        });
        if (AdConfigHolder.getConfig() != null) {
            RewardAdInitManager.initAll();
        }
        DefaultGuideConfig.init(appContext, option);
        GuideVideoConfigManager.init(appContext, option);
        AdInfoCenter.getInstance().init(appContext);
        AdEventReporter.reportInit();
    }
}
