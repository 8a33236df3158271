/*
 * Wraps one interstitial ad unit: loadAd runs an InterLoadTask and on success takes the loaded
 * data from ModelCache under the unit id, and show passes that data to ReposalInterActivity. The
 * listener is read when each callback fires, so setting it while a load is running still works.
 * show does nothing until a load has stored data, and the data is kept afterwards, so one load can
 * be shown again.
 */
package ad.com.rewardsdk.model;

import ad.com.rewardsdk.activity.ReposalInterActivity;
import ad.com.rewardsdk.cache.ModelCache;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.listener.InterstitialAdListener;
import ad.com.rewardsdk.net.RewardCallback;
import ad.com.rewardsdk.net.task.InterLoadTask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class InterstitialAd {

    private Context mContext;
    private String mUnitId;
    private InterstitialAdData2 mAdData;
    private InterstitialAdListener mInterstitialAdListener;

    /**
     * Rejects a null context or empty unit id with IllegalArgumentException; the check runs before
     * getApplicationContext, which would otherwise throw on null.
     */
    public InterstitialAd(Context context, String unitId) {
        mContext = context;
        if (mContext == null || TextUtils.isEmpty(unitId)) {
            throw new IllegalArgumentException("Illegal argument");
        }
        mContext = mContext.getApplicationContext();
        mUnitId = unitId;
    }

    public void destroy() {

    }

    public InterstitialAdListener getAdListener() {
        return mInterstitialAdListener;
    }

    public boolean isLoaded() {
        return mAdData != null;
    }

    public void loadAd() {
        Logger.logDebug(LogCategory.INTER, "loadAd");
        new InterLoadTask(mContext, mUnitId, new RewardCallback() {
            @Override
            public void onSuccess() {
                // The cast throws ClassCastException if the cache holds another type under this
                // unit id.
                mAdData = (InterstitialAdData2) ModelCache.get(mUnitId);
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onAdLoaded();
                }
            }

            @Override
            public void onError(String msg) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onError(msg);
                }
            }
        }).execute();
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mInterstitialAdListener = adListener;
    }

    public void show() {
        if (mAdData == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ad_type", "2");
        intent.putExtra("inter_info", mAdData);
        // Required because the activity is started from the application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ReposalInterActivity.class);
        // Static setter: the activity reports to whichever listener the latest show passed in.
        ReposalInterActivity.setInterstitialAdListener(mInterstitialAdListener);
        mContext.startActivity(intent);
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onShowed();
        }
    }
}
