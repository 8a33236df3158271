/*
 * Holds one Toutiao rewarded video request and its state for a given ad unit, passing SDK events
 * to a RewardListener keyed by unit id. loadAd sends the request with loadListener. The load event
 * stores the video and attaches interactionListener, and only the later cached event sets adLoaded
 * and calls onLoad. During playback, onRewardVerify records whether a reward was earned, and
 * onAdClose passes that flag to onFinish.
 */
package com.ralrelio;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

@LocalLogTag("ToutiaoRewardAdData")
public class ToutiaoRewardAd {

    private TTAdNative adNative;
    private RewardListener listener;
    private String slotId;
    private String unitId;

    private TTRewardVideoAd rewardVideoAd;
    /**
     * Stays false until the SDK verifies a reward, and is read when the ad closes.
     */
    private boolean rewarded;
    /**
     * Set only by the cached event; together with rewardVideoAd it decides isAdReady.
     */
    private boolean adLoaded;

    private TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int code, String message) {
            LocalLog.d("TTReward, onError, code: " + code + ", msg: " + message);
            // Errors carry the unit id so the listener can find the engine registered under it.
            listener.onError(unitId, message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            LocalLog.d("TTReward, onRewardVideoAdLoad");
            rewardVideoAd = ttRewardVideoAd;
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        }

        @Override
        public void onRewardVideoCached() {
            LocalLog.d("TTReward, onRewardVideoCached");
            adLoaded = true;
            listener.onLoad(unitId);
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            LocalLog.d("TTReward, onAdShow");
            listener.onStart(unitId);
        }

        @Override
        public void onAdVideoBarClick() {
            LocalLog.d("TTReward, onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            LocalLog.d("TTReward, onAdClose");
            listener.onFinish(unitId, rewarded);
        }

        @Override
        public void onVideoComplete() {
            LocalLog.d("TTReward, onVideoComplete");
        }

        @Override
        public void onVideoError() {
            LocalLog.d("TTReward, onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            LocalLog.d("TTReward, onRewardVerify, isReward: " + rewardVerify);
            // Overwrites any earlier value, so the last verification before close is what onFinish
            // reports.
            rewarded = rewardVerify;
        }
    };

    public ToutiaoRewardAd(TTAdNative adNative, String adUnitId, String slotId, RewardListener listener) {
        this.adNative = adNative;
        unitId = adUnitId;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = buildAdSlot(unitId);
        //请求广告，调用激励视频广告异步请求接口
        adNative.loadRewardVideoAd(adSlot, loadListener);
    }

    public TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * Both the ad object from the load event and the cached flag are required, since the two
     * arrive in separate callbacks.
     */
    public boolean isAdReady() {
        return rewardVideoAd != null && adLoaded;
    }

    public interface RewardListener {
        void onLoad(String unitId);

        void onStart(String unitId);

        void onFinish(String unitId, boolean isReward);

        void onError(String unitId, String msg);
    }

    /**
     * Static so that any caller can build the same portrait slot: 1080 by 1920 images, a reward of
     * one "gold", and a fixed user id string.
     */
    public static AdSlot buildAdSlot(String unitId) {
        return new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("gold") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID("userId")//用户id
                .setOrientation(1)//设置期望视频播放的方向
                .build();
    }
}
