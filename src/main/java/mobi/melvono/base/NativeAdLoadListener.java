package mobi.melvono.base;

/** The app's callbacks for a native-ad load (NativeAdLoader.loadAd). */
public interface NativeAdLoadListener {
    void onAdLoaded(String slotId, NativeAdData ad);

    void onError(String slotId, String message);

    void onAdClicked(String slotId);
}
