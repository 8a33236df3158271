/*
 * Maps a network name from a sequence-flow item to a RewardAdEngine and passes the caller's load
 * and show listeners into it. The name is compared with the string form of each rewarded DspType
 * in turn, and the first match wins. A name matching none of them yields null, which
 * RewardAdController reports as an unknown network before moving to the next item.
 */
package com.ralrelio;

import android.content.Context;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

public class RewardAdEngineFactory {

    public static RewardAdEngine createRewardEngine(Context context, String name, AdConfigBean.SequenceFlowItem adConfig, AdLoadListener loadListener, AdShowListener showListener) {

        // Comparing from the constant side means a null name matches nothing and ends in the null
        // return.
        if (DspType.ADMOB_REWARD.toString().equals(name)) {
            return new AdmobRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.MOPUB_REWARD.toString().equals(name)) {
            return new MoPubRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.FACEBOOK_REWARD.toString().equals(name)) {
            return new FacebookRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.VUNGLE_REWARD.toString().equals(name)) {
            return new VungleRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.UNITY_REWARD.toString().equals(name)) {
            return new UnityRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.IRONSOURCE_REWARD.toString().equals(name)) {
            return new IronSourceRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.APPLOVIN_REWARD.toString().equals(name)) {
            return new AppLovinRewardEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.ADCOLONY_REWARD.toString().equals(name)) {
            return new AdColonyRewardEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.REPOSAL_REWARD.toString().equals(name)) {
            return new ReposalRewardEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.FYBER_REWARD.toString().equals(name)) {
            return new FyberRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.TOUTIAO_REWARD.toString().equals(name)) {
            return new ToutiaoRewardEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.GUANGDIANTONG_REWARD.toString().equals(name)) {
            return new GdtRewardAdEngine(context, adConfig, loadListener, showListener);
        } else if (DspType.BAIDU_REWARD.toString().equals(name)) {
            return new BaiduRewardEngine(context, adConfig, loadListener, showListener);
        }

        // A null result makes runFlow notify the non-null listeners with "unknown dsp name" and
        // continue with the next item.
        return null;
    }

}
