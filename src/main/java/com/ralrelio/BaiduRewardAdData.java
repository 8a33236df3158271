/*
 * Holds one Baidu reward video ad for an ad unit and tracks it with two flags. loading is set by
 * load and cleared by download success or by either failure callback. rewarded is set once
 * playback completes. The SDK listener forwards ready, start, finish and error to a
 * RewardCallback, keyed by unit id. The finish event carries the rewarded flag, so a reward is
 * reported on close only when the video played to the end. isReady defers to the SDK ad.
 */
package com.ralrelio;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;

@LocalLogTag("BaiduRewardAdData")
public class BaiduRewardAdData {
    private String unitId;
    private String slotId;
    private RewardVideoAd rewardVideoAd;
    private RewardCallback callback;
    private boolean rewarded = false;
    private boolean loading;


    public BaiduRewardAdData(String unitId, String slotId, RewardCallback callback) {
        this.unitId = unitId;
        this.slotId = slotId;
        this.callback = callback;
        // adListener is declared below, but field initializers run before the constructor body, so
        // it is already non-null when passed here.
        rewardVideoAd = new RewardVideoAd(ComponentHolder.getNoDisplayActivity(), unitId, adListener);
    }


    public RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {

        // Ad shown successfully
        @Override
        public void onAdShow() {
            LocalLog.d("baiduReward, onAdShow");
            callback.onStart(unitId);
        }

        // User tap the ad
        @Override
        public void onAdClick() {
            // Clicks are only logged and are not forwarded to the callback.
            LocalLog.d("baidu reward, onAdClick");
        }

        // Ad closed
        @Override
        public void onAdClose(float playScale) {
            LocalLog.d("baidu reward, onAdClose");
            // playScale is ignored; whether a reward is granted depends only on whether
            // playCompletion fired earlier.
            callback.onFinish(unitId, rewarded);
        }

        // Ad failed
        @Override
        public void onAdFailed(String reason) {
            LocalLog.d("baidu reward, onAdFailed：" + reason);
            // Clearing loading lets the engine's isReady start a fresh request next time instead
            // of waiting on this one.
            loading = false;
            callback.onError(unitId, reason);
        }

        // Playback completed, the reward is granted on close
        @Override
        public void playCompletion() {
            LocalLog.d("baidu reward, playCompletion");
            // The flag is only ever set to true, so once playback completes the reward stays
            // granted for this object.
            rewarded = true;
        }

        // Video download successfully
        @Override
        public void onVideoDownloadSuccess() {
            LocalLog.d("baidu reward, onVideoDownloadSuccess");
            loading = false;
            callback.onReady(unitId);
        }

        // Video download failed
        @Override
        public void onVideoDownloadFailed() {
            LocalLog.d("baidu reward, onVideoDownloadFailed");
            loading = false;
            callback.onError(unitId, "video download failed!");
        }
    };

    public void  load() {
        if (rewardVideoAd == null){
            rewardVideoAd = new RewardVideoAd(ComponentHolder.getNoDisplayActivity(), unitId, adListener);
        }
        // Set before the request so that a callback clearing it is not overwritten afterwards.
        loading = true;
        rewardVideoAd.load();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean  isReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public interface RewardCallback {
        void onReady(String unitId);

        void onError(String unitId, String errMsg);

        void onFinish(String unitId, boolean rewarded);

        void onStart(String unitId);
    }
}
