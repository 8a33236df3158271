/*
 * Reward engine for AppLovin that keeps no ad of its own. It looks up the AppLovinRewardAd stored
 * for its unit id in AppLovinRewardManager, creates and preloads a new one when none is usable,
 * and registers itself with the manager so the shared callback can route load, show and error
 * events back here. load() first requires an initialized SDK, starting init and failing the
 * current attempt otherwise. isReady() answers and may also start a request. show() registers and
 * shows only an existing wrapper.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("ApplovinRewardAdEngine")
public class AppLovinRewardEngine extends RewardAdEngine {
    /**
     * Read from the ad config once, in the constructor; it is the key for every manager lookup.
     */
    private String unitId;

    public AppLovinRewardEngine(Context context, AdConfigBean.SequenceFlowItem item, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, item, loadListener, showListener);
        unitId = getAdConfig().getAdUnitId();
    }

    @Override
    protected DspType getDspType() {
        return DspType.APPLOVIN_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;
        // Without an initialized SDK this attempt fails at once and is reported, then init is
        // started so a later load can succeed.
        if (!AppLovinRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flow), " dsp not init  dsp name:" + getDspType(), RewardAdEngine.ActionType.ACTION_LOAD.toString());
            AppLovinRewardManager.getInstance().init();
            return false;
        } else {
            // A ready ad is reported as loaded at once; otherwise isReady has started or is
            // waiting on a request whose result comes later through the manager's callback, so
            // false means not yet rather than failed.
            if (isReady(slotId)) {
                notifyLoaded(unitId);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        // Stored so the asynchronous load callback reports for the slot of the latest call.
        this.slotId = slotId;
        // 从对象池中 获取AdData
        AppLovinRewardAd adData = AppLovinRewardManager.getInstance().getAd(unitId);
        if (adData == null) {
            LocalLog.d("ApplovinEngine isReady false, AdData == null");
            // There is no wrapper yet for this unit, so the first request starts here.
            requestLoad(slotId);
            return false;
        }

        // A wrapper without an SDK object counts as not ready, and no new request is made for it.
        if (adData.getAd() == null) {
            LocalLog.d("ApplovinEngine isReady false, getAd() == null");
            return false;
        }

        if (adData.isReady()) {
            LocalLog.d("ApplovinEngine isReady true, ad loaded");
            return true;
        } else if (adData.isLoading()) {
            // a new request would drop the ad on its way; this engine hears of that one
            if (getLoadListener() != null) {
                AppLovinRewardManager.getInstance().register(unitId, this);
            }
            return false;
        } else {
            // The wrapper is idle and not ready, for example after a failed load, so a fresh
            // wrapper replaces it.
            requestLoad(slotId);
            LocalLog.d("ApplovinEngine isReady false, ad not loaded");
            return false;
        }
    }


    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        AppLovinRewardAd adData = AppLovinRewardManager.getInstance().getAd(unitId);
        if (adData != null && adData.getAd() != null) {
            // Registering before show lets onStarted, onFinished and onError reach this engine's
            // show listener.
            AppLovinRewardManager.getInstance().register(unitId, this);
            adData.show();
        }
    }

    private void requestLoad(String slotId) {
        AppLovinIncentivizedInterstitial incentivizedAd = AppLovinIncentivizedInterstitial.create(getContext());
        if (incentivizedAd != null) {
            // The wrapper reports to the manager's shared rewardCallback, which finds the
            // registered engine by unit id.
            AppLovinRewardAd appLovinRewardAd = new AppLovinRewardAd(incentivizedAd, unitId, slotId, AppLovinRewardManager.getInstance().rewardCallback);
            // Removing and then putting leaves one wrapper per unit id, and the previous wrapper
            // is dropped.
            AppLovinRewardManager.getInstance().removeAd(unitId);
            AppLovinRewardManager.getInstance().putAd(unitId, appLovinRewardAd);
            // Only engines with a load listener register here, because the manager's onLoaded does
            // nothing without one.
            if (getLoadListener() != null) {
                AppLovinRewardManager.getInstance().register(unitId, this);
            }
            AdEventReporter.reportRewardRequest(DspType.APPLOVIN_REWARD.toString(), "load");
            // Preload runs last, after the wrapper is stored and the engine registered, so the
            // load callback can find both.
            appLovinRewardAd.preload();

        } else {
            LocalLog.w(" ApplovinAdEngine loadAds failed, applovin ad object is null");
        }

    }

    @Override
    public void notifyLoaded(String unitId) {
        // Nothing is reported when no slot id has been recorded yet or when no load listener is
        // set.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.APPLOVIN_REWARD.toString(), unitId);
        }
    }
}
