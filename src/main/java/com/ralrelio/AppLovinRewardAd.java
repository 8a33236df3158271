/*
 * Wraps one AppLovin incentivized interstitial for a single unit id and turns its SDK callbacks
 * into the four RewardAdListener events. preload() sets a loading flag that both load callbacks
 * clear, and isLoading() exposes it so callers can tell a request in flight from an idle wrapper.
 * show() reports the request and then shows with reward, playback and display listeners. The end
 * of playback records whether the video was fully watched, and that flag is passed to onFinished
 * when the ad is hidden. The reward-validation callbacks only log.
 */
package com.ralrelio;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.Map;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("ApplovinRewardAd")
public class AppLovinRewardAd {

    private AppLovinIncentivizedInterstitial incentivizedAd;
    private String slotId;
    private String unitId;
    /**
     * Receives every event keyed by unitId; AppLovinRewardEngine passes the manager's shared
     * rewardCallback here.
     */
    private RewardAdListener callback;
    /**
     * Written only by videoPlaybackEnded and read in adHidden; it starts false, so an ad hidden
     * before any playback ends reports no reward.
     */
    private boolean rewarded;
    /**
     * True from preload() until either load callback runs, and nothing else resets it, so a
     * request that never calls back leaves it true.
     */
    private boolean loading;

    public AppLovinRewardAd(AppLovinIncentivizedInterstitial ad, String unitId, String slotId, RewardAdListener callback) {
        this.incentivizedAd = ad;
        this.unitId = unitId;
        this.slotId = slotId;
        this.callback = callback;
    }

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            LocalLog.d("AppLovinAd, adReceived");
            // Cleared before calling back, so a listener that checks isLoading() sees the settled
            // state.
            loading = false;
            callback.onLoaded(unitId);
        }

        @Override
        public void failedToReceiveAd(int code) {
            // Maps known SDK codes to names; for example, 204 becomes NO_FILL, while unlisted
            // codes stay UNSPECIFIED_ERROR.
            String errorDesc = "UNSPECIFIED_ERROR";
            // AppLovin SDK error codes
            switch (code) {
                case -1:
                    errorDesc = "UNSPECIFIED_ERROR";
                    break;
                case -102:
                    errorDesc = "FETCH_AD_TIMEOUT";
                    break;
                case -900:
                    errorDesc = "INVALID_URL";
                    break;
                case -800:
                    errorDesc = "INVALID_RESPONSE";
                    break;
                case -7:
                    errorDesc = "INVALID_ZONE";
                    break;
                case -8:
                    errorDesc = "INVALID_AD_TOKEN";
                    break;
                case -103:
                    errorDesc = "NO_NETWORK";
                    break;
                case 204:
                    errorDesc = "NO_FILL";
                    break;
                case -22:
                    errorDesc = "SDK_DISABLED";
                    break;
            }
            LocalLog.d("AppLovinAd, failedToReceiveAd, err: " + errorDesc);
            // Cleared on failure too, which lets the engine treat this wrapper as idle and request
            // a fresh one.
            loading = false;
            callback.onError(unitId, errorDesc);
        }
    };

    public void preload() {
        // Set before the SDK call, so isLoading() is already true if it is asked while the request
        // runs.
        loading = true;
        incentivizedAd.preload(loadListener);
    }

    public boolean isLoading() {
        return loading;
    }

    //激励视频回调监听
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
            LocalLog.d("AppLovinAd, userRewardVerified");
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
            LocalLog.d("AppLovinAd, userOverQuota");
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
            LocalLog.d("AppLovinAd, userRewardRejected");
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
            LocalLog.d("AppLovinAd, validationRequestFailed");
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            LocalLog.d("AppLovinAd, userDeclinedToViewAd");
        }
    };


    private AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            LocalLog.d("AppLovinAd, videoPlaybackBegan");

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            LocalLog.d("AppLovinAd, videoPlaybackEnded, percent: " + percentViewed + " , reward: " + fullyWatched);
            // Overwritten at each playback end; for example, fullyWatched false after 60 percent
            // leaves rewarded false even if an earlier playback had set it true.
            rewarded = fullyWatched;
        }
    };


    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LocalLog.d("AppLovinAd, adDisplayed");
            callback.onStarted(unitId);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LocalLog.d("AppLovinAd, adHidden");
            // Hiding counts as finishing, and it passes whatever the last playback end recorded.
            callback.onFinished(unitId, rewarded);
        }
    };

    public void show() {
        // The show request is reported before the SDK call, so it is counted whether or not
        // anything is displayed.
        AdEventReporter.reportRewardRequestShow(DspType.APPLOVIN_REWARD.toString());
        // Shows with the context from ComponentHolder rather than with a context passed in by the
        // caller.
        incentivizedAd.show(ComponentHolder.getContext(), rewardListener, videoListener, displayListener);
    }

    public boolean isReady() {
        // Asks the SDK object directly, independent of the loading flag.
        return incentivizedAd.isAdReadyToDisplay();
    }

    /**
     * Lets the engine check that a stored wrapper still holds an SDK object.
     */
    public AppLovinIncentivizedInterstitial getAd(){
        return incentivizedAd;
    }

    /**
     * Every event carries the unit id, so one listener can serve several wrappers and look up
     * which engine owns each one.
     */
    public interface RewardAdListener {
        void onLoaded(String unitId);

        void onError(String unitId, String msg);

        void onFinished(String unitId, boolean rewarded);

        void onStarted(String unitId);
    }
}
