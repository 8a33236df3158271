/*
 * Wraps a RewardedVideoAd built once for its unit id and relays its events to one LoaderListener,
 * tagged with that unit id for all events except clicks. It tracks whether the current showing
 * earned a reward. The flag is cleared when Facebook logs the impression, set when the video
 * completes, and sent with onFinished when the video closes. load, isLoaded and show pass straight
 * through to the Facebook object.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * One Facebook rewarded video per placement (ad unit) id: loads and shows it, and tells the manager's
 * LoaderListener what happens to it, keyed by the placement id.
 */
@LocalLogTag("FacebookRewardLoader")
public class FacebookRewardLoader {

    private final String unitId;
    private final RewardedVideoAd rewardedVideoAd;
    /**
     * Whether the video in progress has completed; reset on each impression so a new showing does
     * not inherit the last result.
     */
    private boolean rewarded;

    public FacebookRewardLoader(Context context, final String unitId, final LoaderListener listener) {
        this.unitId = unitId;
        rewardedVideoAd = new RewardedVideoAd(context, unitId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LocalLog.d("facebook reward, onError: " + adError.getErrorMessage());
                listener.onError(unitId, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("facebook reward, onAdLoaded");
                listener.onLoaded(unitId);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LocalLog.d("facebook reward, onLoggingImpression");
                rewarded = false;
                listener.onStarted(unitId);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion is not relayed by itself; it only changes the flag reported on close.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                LocalLog.d("facebook reward, onRewardedVideoClosed");
                // Closing before completion reports rewarded as false, and closing after
                // completion reports true.
                listener.onFinished(unitId, rewarded);
            }
        });
    }

    public void load() {
        rewardedVideoAd.loadAd();
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }

    public void show() {
        rewardedVideoAd.show();
    }

    public interface LoaderListener {
        void onLoaded(String unitId);

        void onStarted(String unitId);

        void onFinished(String unitId, boolean rewarded);

        void onError(String unitId, AdError error);

        /**
         * Carries no unit id, so the listener cannot tell from this call which unit was clicked.
         */
        void onClicked();
    }
}
