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

    private static volatile BaiduRewardManager instance;

    private String appId;
    private List<String> rewardSlotIds;
    private Map<String, BaiduRewardAdData> adMap = new HashMap<>();
    private boolean initialized;
    private String startTime;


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
        rewardSlotIds = config.getDspUnitIds(DspType.BAIDU_REWARD);

        // 获取百度dsp appId
        List<AdConfigBean.DspConfig> dspInfoList = config.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()){
            return false;
        }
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
        try {
            if (isAvailable()) {
                AdView.setAppSid(getContext().getApplicationContext(), appId);
                AdEventReporter.reportRewardInit("BAIDU");
                LocalLog.d("baidu reward init success");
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
        public void onReady(String appId) {
            LocalLog.d("baiduadmanager onLoad");
            RewardAdEngine rewardAdm = findEngine(appId);
            if (rewardAdm != null) {
                if ( rewardAdm.getLoadListener() != null) {
                    rewardAdm.notifyLoaded(appId);
                }
            }
        }

        @Override
        public void onStart(String appId) {
            LocalLog.d("baiduadmanager onStart");
            RewardAdEngine rewardAdm = findEngine(appId);
            if (rewardAdm != null) {
                if ( rewardAdm.getShowListener()!= null) {
                    rewardAdm.getShowListener().onStart(rewardAdm.slotId);
                    startTime = UrlBuilder.randomUuid();
                    AdEventReporter.reportRewardShow(rewardAdm.slotId, DspType.BAIDU_REWARD.toString(),  appId, startTime);
                }
            }
        }

        @Override
        public void onFinish(String appId, boolean rewardIsShown) {
            LocalLog.d("baiduadmanager onFinish");
            RewardAdEngine rewardAdm = findEngine(appId);
            if (rewardAdm != null) {
                if ( rewardAdm.getShowListener() != null) {
                    rewardAdm.getShowListener().onFinish(rewardAdm.slotId, rewardIsShown);
                    AdEventReporter.reportRewardFinish(rewardAdm.slotId, rewardIsShown, DspType.BAIDU_REWARD.toString(), appId);
                    unregister(appId);
                    removeAdData(appId);
                }
            }
        }

        @Override
        public void onError(String appId, String errMsg) {
            LocalLog.d("baiduadmanager onError");
            RewardAdEngine rewardAdm = findEngine(appId);
            if (rewardAdm != null && rewardAdm.getLoadListener() != null) {
                rewardAdm.getLoadListener().onError(rewardAdm.slotId, errMsg);
                unregister(appId);
            }
            if (rewardAdm != null) {
                if ( rewardAdm.getShowListener() != null) {
                    rewardAdm.getShowListener().onError(rewardAdm.slotId, errMsg);
                    AdEventReporter.reportPlatformError(rewardAdm.slotId, DspType.BAIDU_REWARD.toString(), rewardAdm.flowIndex, errMsg, appId);
                    unregister(appId);
                    removeAdData(appId);
                }
            }
        }
    };

    public void putAdData(String appId, BaiduRewardAdData rewardVideoAd) {
        adMap.put(appId, rewardVideoAd);
    }

    public void removeAdData(String appId) {
        adMap.remove(appId);
    }

    public BaiduRewardAdData getAdData(String appId){

        if (adMap.containsKey(appId)) {
            return adMap.get(appId);
        }
        return null;
    }
}
