/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk; no registry serves it): only the members the adapters call.
 * A request for a non-empty zone is filled, an empty zone is not; callbacks are posted to the main looper.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Opens, rewards (when a reward listener is set) and closes the ad; once shown it has expired. */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        final AdColonyInterstitial ad = this;
        AdColony.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(ad);
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
                }
                listener.onClosed(ad);
            }
        });
        return true;
    }
}
