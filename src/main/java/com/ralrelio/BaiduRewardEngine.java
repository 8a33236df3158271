/*
 * Drives Baidu reward video ads for one sequence-flow entry. The ad objects live in the
 * BaiduRewardManager singleton, keyed by unit id. load refuses and starts SDK init when the
 * manager is not initialized; otherwise it asks isReady. isReady reuses a ready ad, waits on one
 * that is already loading, or replaces the entry with a fresh BaiduRewardAdData and starts it.
 * Later SDK events reach this engine only through the manager's rewardCallback, which looks up the
 * engine registered for the unit id. Registration must therefore happen before the event fires.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("BaiduRewardAdEngine")
public class BaiduRewardEngine extends RewardAdEngine {

    private String unitId;

    public BaiduRewardEngine(Context context, AdConfigBean.SequenceFlowItem sequenceFlowItem, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        super(context, sequenceFlowItem, adLoadListener, adShowListener);
        // The unit id is fixed at construction and keys every manager lookup this engine makes.
        unitId =  getAdConfig().getAdUnitId();
    }

    @Override
    protected DspType getDspType() {
        return DspType.BAIDU_REWARD;
    }

    @Override
    public boolean load(String slotId, int flowIndex) {
        this.slotId = slotId;
        this.flowIndex = flowIndex;
        // Init is triggered only after the failure is reported. This call still returns false, and
        // a later load can succeed once init has set the flag.
        if(!BaiduRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init!");
            }
            LocalLog.e("OperateAdByEngine flow dsp not init " +
                    " slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId,  String.valueOf(flowIndex),
                    " dsp not init "+ " dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            BaiduRewardManager.getInstance().init();
            return false;
        }
        // A true result means the load listener was already notified synchronously. A false result
        // means any result arrives later through the manager's onReady or onError.
        if (isReady(slotId)) {
            notifyLoaded(unitId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        BaiduRewardAdData adData = BaiduRewardManager.getInstance().getAdData(unitId);
        if (adData == null){
            LocalLog.w("baiduEngine isReady false, AdData == null");
            loadNewAd(slotId);
            return false;
        }
        // If the stored entry has no SDK ad, load() builds one before the readiness check below.
        if (adData.getRewardVideoAd() == null){
            LocalLog.w("BaiduEngine isReady false, getAd() == null");
            adData.load();
        }
        if (adData.isReady()) {
            LocalLog.d("baidu Engine isReady true, ad loaded");
            return true;
        } else if (adData.isLoading()) {
            // a new request would drop the ad on its way; this engine hears of that one
            if (getLoadListener() != null) {
                BaiduRewardManager.getInstance().register(unitId, this);
            }
            return false;
        }else {
            loadNewAd(slotId);
            LocalLog.d("BaiduEngine isReady false, ad not loaded");
            return false;
        }
    }

    /**  去加载一个新的的广告 */
    private void loadNewAd(String slotId){
        // The new entry replaces any old one for this unit, so a previous ad that failed or never
        // loaded is discarded.
        BaiduRewardAdData adData = new BaiduRewardAdData(unitId, slotId,
                BaiduRewardManager.getInstance().rewardCallback);
        BaiduRewardManager.getInstance().removeAdData(unitId);
        BaiduRewardManager.getInstance().putAdData(unitId, adData);

        if (getLoadListener() != null){
            // This engine is registered before the request starts, so the manager's onReady or
            // onError can find it.
            BaiduRewardManager.getInstance().register(unitId, this);
        }
        AdEventReporter.reportRewardRequest(DspType.BAIDU_REWARD.toString(), "load");
        adData.load();
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        BaiduRewardAdData adData = BaiduRewardManager.getInstance().getAdData(unitId);

        if (adData != null && adData.isReady()){
            // Registering on show routes the start, finish and error events to this engine's show
            // listener. An ad that is not ready is silently not shown.
            BaiduRewardManager.getInstance().register(unitId, this);
            adData.getRewardVideoAd().show();
            AdEventReporter.reportRewardRequestShow(DspType.BAIDU_REWARD.toString());
        }
    }

    @Override
    public void notifyLoaded(String unitId) {
        // Nothing is reported until load, isReady or show has set a slot id, or when no load
        // listener is attached.
        if (!TextUtils.isEmpty(slotId)) {
            if (getLoadListener()!= null) {
                getLoadListener().onLoad(slotId);
                AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.BAIDU_REWARD.toString(), unitId);
            }
        }
    }
}
