package mobi.melvono.base;

/** The app's callbacks for a banner load (BannerAdController.loadBanner). */
public interface BannerAdListener {
    void onAdLoaded(String slotId, BannerAdData ad);

    void onError(String slotId, String message);

    void onAdClosed(String slotId);

    void onAdClicked(String slotId);
}
