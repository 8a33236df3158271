/*
 * Interstitial lifecycle callbacks: loaded, error text, shown, clicked and closed.
 */
package ad.com.rewardsdk.listener;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onError(String message);

    void onShowed();

    void onClicked();

    void onClosed();
}
