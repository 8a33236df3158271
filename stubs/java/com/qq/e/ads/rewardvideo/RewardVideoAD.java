/*
 * Stand-in for the GDT (Tencent) ad SDK (com.qq.e; no registry serves it): only the members the adapters call. An ad
 * with a non-empty app id and position id is filled, else the error callback gets a "no ad" error; callbacks go to
 * the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError.MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(appId, posId);
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    /** Plays the video to its end: shown, exposed, rewarded, completed, closed. */
    public void showAD() {
        shown = true;
        AdError.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }
}
