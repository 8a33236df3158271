/*
 * Lists the ad networks and ad formats as constants, each carrying a mixed-case display name that
 * toString returns, plus an UNSPECIFIED entry. NativeAdViewController matches an ad's platform
 * string against toString() of FACEBOOK_NATIVE and ADMOB_NATIVE to choose which inner views it
 * builds.
 */
package mobi.melvono.base;

public enum  DspType {

    /**
     * Not every network has every format: ADCOLONY and REPOSAL have only reward and interstitial,
     * while VUNGLE, UNITY, IRONSOURCE, APPLOVIN and FYBER have no native entry.
     */
    ADMOB_REWARD("AdmobReward"),
    ADMOB_INTERSTITIAL("AdmobInterstitial"),
    ADMOB_NATIVE("AdmobNative"),
    ADMOB_BANNER("AdmobBanner"),
    MOPUB_REWARD("MopubReward"),
    MOPUB_INTERSTITIAL("MopubInterstitial"),
    MOPUB_NATIVE("MopubNative"),
    MOPUB_BANNER("MopubBanner"),
    FACEBOOK_REWARD("FacebookReward"),
    FACEBOOK_INTERSTITIAL("FacebookInterstitial"),
    FACEBOOK_NATIVE("FacebookNative"),
    FACEBOOK_BANNER("FacebookBanner"),
    VUNGLE_REWARD("VungleReward"),
    VUNGLE_INTERSTITIAL("VungleInterstitial"),
    VUNGLE_BANNER("VungleBanner"),
    UNITY_REWARD("UnityReward"),
    UNITY_INTERSTITIAL("UnityInterstitial"),
    UNITY_BANNER("UnityBanner"),
    IRONSOURCE_REWARD("IronsourceReward"),
    IRONSOURCE_INTERSTITIAL("IronsourceInterstitial"),
    IRONSOURCE_BANNER("IronsourceBanner"),
    APPLOVIN_REWARD("ApplovinReward"),
    APPLOVIN_INTERSTITIAL("ApplovinInterstitial"),
    APPLOVIN_BANNER("ApplovinBanner"),
    ADCOLONY_REWARD("AdcolonyReward"),
    ADCOLONY_INTERSTITIAL("AdcolonyInterstitial"),
    REPOSAL_REWARD("ReposalReward"),
    REPOSAL_INTERSTITIAL("ReposalInterstitial"),
    TOUTIAO_REWARD("ToutiaoReward"),
    TOUTIAO_NATIVE("ToutiaoNative"),
    TOUTIAO_INTERSTITIAL("ToutiaoInterstitial"),
    TOUTIAO_BANNER("ToutiaoBanner"),
    GUANGDIANTONG_REWARD("GuangdiantongReward"),
    GUANGDIANTONG_INTERSTITIAL("GuangdiantongInterstitial"),
    GUANGDIANTONG_NATIVE("GuangdiantongNative"),
    GUANGDIANTONG_BANNER("GuangdiantongBanner"),
    FYBER_REWARD("FyberReward"),
    FYBER_INTERSTITIAL("FyberInterstitial"),
    FYBER_BANNER("FyberBanner"),
    BAIDU_REWARD("BaiduReward"),
    BAIDU_INTERSTITIAL("BaiduInterstitial"),
    BAIDU_NATIVE("BaiduNative"),
    BAIDU_BANNER("BaiduBanner"),
    UNSPECIFIED("Unspecified");

    /**
     * This display name differs from name(), so code matching platform strings must use
     * toString(); for example it gives "AdmobNative", while name() gives "ADMOB_NATIVE".
     */
    private final String mName;

    DspType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
