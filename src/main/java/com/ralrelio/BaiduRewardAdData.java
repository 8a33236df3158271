package com.ralrelio;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;

@LocalLogTag("BaiduRewardAdData")
public class BaiduRewardAdData {
    private String appId;
    private String slotId;
    private RewardVideoAd rewardVideoAd;
    private RewardCallback callback;
    private boolean rewardShown = false;
    private boolean loading;


    public BaiduRewardAdData(String appId, String slotId, RewardCallback callback) {
        this.appId = appId;
        this.slotId = slotId;
        this.callback = callback;
        rewardVideoAd = new RewardVideoAd(ComponentHolder.getNoDisplayActivity(), appId, adListener);
    }


    public RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {

        // Ad shown successfully
        @Override
        public void onAdShow() {
            LocalLog.d("baiduReward, onAdShow");
            callback.onStart(appId);
        }

        // User tap the ad
        @Override
        public void onAdClick() {
            LocalLog.d("baidu reward, onAdClick");
        }

        // Ad closed
        @Override
        public void onAdClose(float playScale) {
            LocalLog.d("baidu reward, onAdClose");
            callback.onFinish(appId, rewardShown);
        }

        // Ad failed
        @Override
        public void onAdFailed(String reason) {
            LocalLog.d("baidu reward, onAdFailed：" + reason);
            loading = false;
            callback.onError(appId, reason);
        }

        // Playback completed, the reward is granted on close
        @Override
        public void playCompletion() {
            LocalLog.d("baidu reward, playCompletion");
            rewardShown = true;
        }

        // Video download successfully
        @Override
        public void onVideoDownloadSuccess() {
            LocalLog.d("baidu reward, onVideoDownloadSuccess");
            loading = false;
            callback.onReady(appId);
        }

        // Video download failed
        @Override
        public void onVideoDownloadFailed() {
            LocalLog.d("baidu reward, onVideoDownloadFailed");
            loading = false;
            callback.onError(appId, "video download failed!");
        }
    };

    public void  load() {
        if (rewardVideoAd == null){
            rewardVideoAd = new RewardVideoAd(ComponentHolder.getNoDisplayActivity(), appId, adListener);
        }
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
        void onReady(String appId);

        void onError(String appId, String errMsg);

        void onFinish(String appId, boolean rewardIsShown);

        void onStart(String appId);
    }
}
