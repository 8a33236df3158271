/*
 * Plays AdColony rewarded ads for one slot through the shared AdColonyRewardManager singleton.
 * load first checks that the SDK is configured, then asks isReady. isReady returns true only when
 * the manager holds an unexpired ad for the configured zone; otherwise it requests one and
 * registers this engine, so the manager's fill callback can later call notifyLoaded. show plays
 * the cached ad. The engine keeps slotId and flowIndex, which the manager's callbacks read.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("AdcolonyRewardAdEngine")
public class AdColonyRewardEngine extends RewardAdEngine{

    public AdColonyRewardEngine(Context context, AdConfigBean.SequenceFlowItem flowItem, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADCOLONY_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;
        // When the SDK is not configured, the load listener gets an error at once, load returns
        // false and initSdk is retried, so a later load call can succeed.
        if (!AdColonyRewardManager.getInstance().isInitialized()) {
            if(getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flow), " dsp not init  dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            //try reinit
            AdColonyRewardManager.getInstance().initSdk();
            return false;
        }
        // With a cached ad the load completes synchronously here; otherwise isReady has just
        // started a request and the result arrives later through the manager's callbacks.
        if(isReady(slotId)) {
            notifyLoaded(getAdConfig().getAdUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // The ad unit id from config is used as the AdColony zone id, the key under which the
        // manager caches filled ads.
        AdColonyInterstitial interstitial = AdColonyRewardManager.getInstance().getInterstitial(getAdConfig().getAdUnitId());
        // A missing ad and an expired ad both start a new request, and the method still returns
        // false while that request is pending.
        if(interstitial == null || interstitial.isExpired()) {
            AdEventReporter.reportRewardRequest(DspType.ADCOLONY_REWARD.toString(), "load");
            AdColony.requestInterstitial(getAdConfig().getAdUnitId(), AdColonyRewardManager.getInstance().interstitialListener);
            if(getLoadListener() != null) {
                // Registration only happens when a load listener exists, because the manager's
                // fill and no-fill callbacks report through it.
                AdColonyRewardManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            }
            return false;
        }
        return true;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        AdColonyInterstitial interstitial = AdColonyRewardManager.getInstance().getInterstitial(getAdConfig().getAdUnitId());
        // Showing never triggers a request; without a usable cached ad the show listener only gets
        // an error.
        if(interstitial == null || interstitial.isExpired()) {
            if(getShowListener() != null) {
                getShowListener().onError(slotId, "adcolony show Ad failed, ad is null or ad expired");
            }
            return;
        }
        try {
            // Registering before playing lets the manager's onOpened and onClosed callbacks find
            // this engine and its show listener for the zone.
            AdColonyRewardManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            AdEventReporter.reportRewardRequestShow(DspType.ADCOLONY_REWARD.toString());
            interstitial.show();
        } catch (Exception e) {
            e.printStackTrace();
            if(getShowListener() != null) {
                getShowListener().onError(slotId, "adcolony show Ad failed");
            }
        }
    }

    @Override
    public void notifyLoaded(String unitId) {
        // Nothing is reported until load, isReady or show has set slotId; unitId is the zone that
        // filled.
        if(!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.ADCOLONY_REWARD.toString(), unitId);
        }
    }
}
