/*
 * Drives rewarded video loading and showing for one flow item. It works through ad data that
 * GdtAdManager holds under the flow's ad unit id. load checks that the SDK is initialized, then
 * calls isReady, which inspects the shared GdtRewardAdData and starts, reuses or replaces a
 * request as needed. A ready ad is reported at once through notifyLoaded. When this engine has a
 * load listener, it registers with the manager under the position id, and show plays the cached ad
 * only if it is ready.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("GDTRewardAdEngine")
public class GdtRewardAdEngine extends RewardAdEngine {
    private String posId;


    public GdtRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem configParams, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, configParams, loadListener, showListener);
        posId = getAdConfig().getAdUnitId();
    }

    @Override
    protected DspType getDspType() {
        return DspType.GUANGDIANTONG_REWARD;
    }


    @Override
    public boolean load(String slotId, int flowIndex) {
        this.slotId = slotId;
        this.flowIndex = flowIndex;
        // Without an initialized SDK the load fails at once: the listener gets an error, the
        // failure is reported, and the manager's init is called before false is returned.
        if (!GdtAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init " + " slotId:" + slotId + " flow:" + flowIndex);

            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init " + " dsp name:" + getDspType(), RewardAdEngine.ActionType.ACTION_LOAD.toString());
            GdtAdManager.getInstance().init();
            return false;
        }

        boolean loaded = isReady(slotId);
        if (loaded) {
            notifyLoaded(posId);
        }

        return loaded;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // With no data, a new ad is created and loaded; if the data has no SDK ad, its load is
        // called. A cached, unshown ad is ready, and a running request is left alone. Anything
        // else, such as a shown or failed ad, is replaced with a fresh request.
        final GdtRewardAdData adData = GdtAdManager.getInstance().getAdData(posId);
        if (adData == null) {
            LocalLog.d("GDTEngine isReady false, AdData == null");
            createAndLoadAd(slotId);
            return false;
        }

        if (adData.getRewardVideoAD() == null) {
            LocalLog.d("GDTEngine isReady false, getAd() == null");
            adData.load();
            return false;
        }
        if (adData.isReady()) {
            LocalLog.d("GDTEngine isReady true, ad loaded");
            return true;
        }
        if (adData.isLoading()) {
            // a new request would drop the ad on its way; this engine hears of that one
            if (getLoadListener() != null) {
                GdtAdManager.getInstance().register(posId, this);
            }
            return false;
        }
        createAndLoadAd(slotId);
        LocalLog.d("GDTEngine isReady false, ad not loaded");
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        GdtRewardAdData adData = GdtAdManager.getInstance().getAdData(posId);
        if (adData != null && adData.isReady()) {
            GdtAdManager.getInstance().register(posId, this);
            adData.getRewardVideoAD().showAD();
        }
    }

    private void createAndLoadAd(String slotId) {
        GdtRewardAdData rewardData = new GdtRewardAdData(posId, slotId, GdtAdManager.getInstance().rewardCallback);
        GdtAdManager.getInstance().removeAdData(posId);
        GdtAdManager.getInstance().putAdData(posId, rewardData);
        if (getLoadListener() != null) {
            GdtAdManager.getInstance().register(posId, this);
        }
        AdEventReporter.reportRewardRequest(DspType.GUANGDIANTONG_REWARD.toString(), "load");
        rewardData.load();
    }

    @Override
    public void notifyLoaded(String key) {
        // Nothing is reported until load or isReady has set a slot id; the key is passed on with
        // the load event.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        if (getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.GUANGDIANTONG_REWARD.toString(), key);
        }

    }


}
