/* Stand-in for IronSource's banner listener (com.ironsource.mediationsdk.sdk). */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * IronSource's listener also has screen presented, dismissed and left-application callbacks, which
 * this stub lacks.
 */
public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdClicked();
}
