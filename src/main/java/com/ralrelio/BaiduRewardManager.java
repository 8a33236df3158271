/*
 * A singleton that owns the Baidu reward state shared by every BaiduRewardEngine: a map from unit
 * id to the current BaiduRewardAdData, an initialized flag and the app id. init reads the
 * BAIDU_REWARD app id from the current config, hands it to the SDK and marks the manager
 * initialized. rewardCallback is given to every ad data the engine creates. It uses findEngine to
 * look up the engine registered for a unit id, then forwards ready, start, finish and error to
 * that engine's load or show listener. After a show finishes or fails, it unregisters the engine
 * and drops the ad data.
 */
package com.ralrelio;

import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.DspType;

@LocalLogTag("BaiduRewardAdManager")
public class BaiduRewardManager extends AdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BaiduRewardManager instance;

    private String appId;
    private List<String> rewardUnitIds;
    private Map<String, BaiduRewardAdData> adMap = new HashMap<>();
    private boolean initialized;
    private String sessionId;


    public static BaiduRewardManager getInstance() {
        if (instance == null) {
            synchronized (BaiduRewardManager.class) {
                if (instance == null) {
                    instance = new BaiduRewardManager();
                }
            }
        }
        return instance;

    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean config = AdConfigHolder.getConfig();
        if (config == null){
            return false;
        }

        // 获取配置的广告位id
        rewardUnitIds = config.getDspUnitIds(DspType.BAIDU_REWARD);

        // 获取百度dsp appId
        List<AdConfigBean.DspConfig> dspInfoList = config.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()){
            return false;
        }
        // The loop does not stop at a match, so if several entries carry the BAIDU_REWARD name,
        // the last one's app id wins.
        for (AdConfigBean.DspConfig dspConfig : dspInfoList) {
            if (DspType.BAIDU_REWARD.toString().equals(dspConfig.getName())){
                appId = dspConfig.getAppId();
                LocalLog.d("baidu appid: " + appId);
            }
        }
        if (TextUtils.isEmpty(appId)){

            AdEventReporter.reportRewardInitFailed(DspType.BAIDU_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void init() {
        LocalLog.d("init baidu Reward start");
        // Any exception is printed and swallowed, leaving initialized false so that the engine's
        // next load calls init again.
        try {
            if (isAvailable()) {
                AdView.setAppSid(getContext().getApplicationContext(), appId);
                AdEventReporter.reportRewardInit("BAIDU");
                LocalLog.d("baidu reward init success");
                // Set only after setAppSid returned, so the flag means the SDK has received the
                // app id.
                initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isInitialized() {
        return initialized;
    }

    // Forwards reward ad events to the engine registered for the ad unit
    public BaiduRewardAdData.RewardCallback rewardCallback = new BaiduRewardAdData.RewardCallback() {
        @Override
        public void onReady(String unitId) {
            LocalLog.d("baiduadmanager onLoad");
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null) {
                if ( engine.getLoadListener() != null) {
                    engine.notifyLoaded(unitId);
                }
            }
        }

        @Override
        public void onStart(String unitId) {
            LocalLog.d("baiduadmanager onStart");
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null) {
                if ( engine.getShowListener()!= null) {
                    engine.getShowListener().onStart(engine.slotId);
                    // A new session id is drawn for each show start and passed with the show
                    // report.
                    sessionId = UrlBuilder.randomUuid();
                    AdEventReporter.reportRewardShow(engine.slotId, DspType.BAIDU_REWARD.toString(),  unitId, sessionId);
                }
            }
        }

        @Override
        public void onFinish(String unitId, boolean rewarded) {
            LocalLog.d("baiduadmanager onFinish");
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null) {
                if ( engine.getShowListener() != null) {
                    engine.getShowListener().onFinish(engine.slotId, rewarded);
                    AdEventReporter.reportRewardFinish(engine.slotId, rewarded, DspType.BAIDU_REWARD.toString(), unitId);
                    // Dropping the engine and the ad after a finished show makes the next isReady
                    // request a fresh ad.
                    unregister(unitId);
                    removeAdData(unitId);
                }
            }
        }

        @Override
        public void onError(String unitId, String errMsg) {
            LocalLog.d("baiduadmanager onError");
            RewardAdEngine engine = findEngine(unitId);
            // The load and show branches are independent. After the load error unregisters the
            // engine, the local reference still lets the show branch run for the same event.
            if (engine != null && engine.getLoadListener() != null) {
                engine.getLoadListener().onError(engine.slotId, errMsg);
                unregister(unitId);
            }
            if (engine != null) {
                if ( engine.getShowListener() != null) {
                    engine.getShowListener().onError(engine.slotId, errMsg);
                    AdEventReporter.reportPlatformError(engine.slotId, DspType.BAIDU_REWARD.toString(), engine.flowIndex, errMsg, unitId);
                    unregister(unitId);
                    removeAdData(unitId);
                }
            }
        }
    };

    /**
     * Replaces any entry already stored for the unit id.
     */
    public void putAdData(String unitId, BaiduRewardAdData adData) {
        adMap.put(unitId, adData);
    }

    public void removeAdData(String unitId) {
        adMap.remove(unitId);
    }

    /**
     * Returns null for a unit id that has never been stored or has been removed.
     */
    public BaiduRewardAdData getAdData(String unitId){

        if (adMap.containsKey(unitId)) {
            return adMap.get(unitId);
        }
        return null;
    }
}
