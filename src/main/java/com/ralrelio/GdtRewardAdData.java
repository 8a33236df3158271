/*
 * Tracks one rewarded video ad for a position id and reports its life cycle to a RewardCallback.
 * The constructor creates the SDK ad only when the manager is initialized, and load starts a
 * request. The SDK listener updates the loading, cached and rewarded flags that isLoading and
 * isReady read. The callback gets onLoad when the video is cached, onStart when it shows, onFinish
 * with the reward flag when it closes, and onError on failure.
 */
package com.ralrelio;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import mobi.melvono.base.ComponentHolder;

@LocalLogTag("GDTRewardAdData")
public class GdtRewardAdData {

    private RewardVideoAD rewardVideoAD;
    private String posId;
    private boolean videoCached;
    /**
     * True from load until the video is cached or an error arrives.
     */
    private boolean loading;
    /**
     * Set by onReward and passed to onFinish when the ad closes, so a close without a reward
     * reports false.
     */
    private boolean rewarded;
    private RewardCallback callback;
    private String slotId;


    public GdtRewardAdData(String adKey, String slotId, RewardCallback callback) {
        this.posId = adKey;
        this.slotId = slotId;
        this.callback = callback;
        if (!GdtAdManager.getInstance().isInitialized()) {
            LocalLog.d(" can not load GDT ad , sdk not init");
            return;
        }
        String appKey = GdtAdManager.getInstance().appKey;
        // Field initializers run before the constructor body, so adListener is already set when it
        // is passed here.
        rewardVideoAD = new RewardVideoAD(ComponentHolder.getContext(), appKey, posId, adListener);

    }

    public void load() {
        if (rewardVideoAD == null) {
            return;
        }
        loading = true;
        rewardVideoAD.loadAD();
    }

    public boolean isLoading() {
        return loading;
    }

    private RewardVideoADListener adListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            LocalLog.d("GDTReward, onADLoad");
        }

        // Readiness is signalled here rather than in onADLoad, because isReady also needs the
        // video to be cached.
        @Override
        public void onVideoCached() {
            LocalLog.d("GDTReward, onVideoCached");
            videoCached = true;
            loading = false;
            callback.onLoad(posId);
        }

        @Override
        public void onADShow() {
            LocalLog.d("GDTReward, onADShow");
            callback.onStart(posId);
        }

        @Override
        public void onADExpose() {
            LocalLog.d("GDTReward, onADExpose");
        }

        @Override
        public void onReward() {
            LocalLog.d("GDTReward, onReward");
            rewarded = true;
        }

        @Override
        public void onADClick() {
            LocalLog.d("GDTReward, onADClick");
        }

        @Override
        public void onVideoComplete() {
            LocalLog.d("GDTReward, onVideoComplete");
        }

        @Override
        public void onADClose() {
            LocalLog.d("GDTReward, onADClose");
            callback.onFinish(posId, rewarded);
        }

        @Override
        public void onError(AdError adError) {
            LocalLog.d("GDTReward, onError, code: " + adError.getErrorCode() + " , msg: " + adError.getErrorMsg());
            loading = false;
            callback.onError(posId, adError.toString());
        }
    };

    public RewardVideoAD getRewardVideoAD() {
        return rewardVideoAD;
    }


    /**
     * An ad counts as ready only when it exists, its video is cached and it has not been shown
     * yet.
     */
    public boolean isReady() {
        return rewardVideoAD != null && videoCached && !rewardVideoAD.hasShown();
    }


    public interface RewardCallback {

        void onStart(String adKey);

        void onFinish(String adKey, boolean rewarded);

        void onLoad(String adKey);

        void onError(String adKey, String message);
    }
}
