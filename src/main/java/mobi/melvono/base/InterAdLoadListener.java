package mobi.melvono.base;

/** The app's callbacks for an interstitial load (AdLoader2.loadInterstitial). */
public interface InterAdLoadListener {
    void onAdLoaded(String slotId, InterstitialAdData ad);

    void onError(String slotId, String message);

    void onAdClosed(String slotId);

    void onAdClicked(String slotId);
}
