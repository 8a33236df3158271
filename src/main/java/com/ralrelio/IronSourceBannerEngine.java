/*
 * IronSource banner. The SDK is started, with its banner unit, by IronSourceRewardAdManager; loadAd loads
 * the flow item's placement into a banner layout on the no-display activity and hands it back; clicks
 * reach the same listener.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("IronSourceBannerEngine")
public class IronSourceBannerEngine extends BannerAdEngine {

    /**
     * The flow item passed here supplies the placement that loadAd requests, read from its ad unit
     * id.
     */
    public IronSourceBannerEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.IRONSOURCE_BANNER;
    }

    /**
     * Each call builds a new banner layout with its own listener, so the events of one banner go
     * only to the listener of the load that created it.
     */
    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {
        Activity activity = ComponentHolder.getNoDisplayActivity();
        // The banner needs an activity to be created on, so without one, or before the reward
        // manager has started the SDK, the load fails at once with "dsp not init" and no banner is
        // created.
        if (!IronSourceRewardAdManager.getInstance().isInitialized() || activity == null) {
            LocalLog.w(" IronSource sdk not init or no activity");
            listener.onError("dsp not init");
            return;
        }
        final String placement = getFlowItem().getAdUnitId();
        final IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // The listener is attached before loadBanner so that no load result can arrive unheard.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                LocalLog.d("IronSource Banner loaded");
                // The loaded ad wraps this same layout, so the view the caller later places is the
                // one IronSource filled.
                listener.onLoaded(new IronSourceBannerAd(banner, slotId, placement));
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                LocalLog.d("IronSource Banner load failed: " + error);
                // Only the error's message text reaches the listener; the full error is logged on
                // the line above.
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onBannerAdClicked() {
                listener.onClicked();
            }
        });
        IronSource.loadBanner(banner, placement);
    }

    static class IronSourceBannerAd extends BannerAdData {
        private final IronSourceBannerLayout banner;

        IronSourceBannerAd(IronSourceBannerLayout banner, String slotId, String placement) {
            this.banner = banner;
            this.slotId = slotId;
            unitId = placement;
            platform = DspType.IRONSOURCE_BANNER.toString();
        }

        @Override
        public <T extends View> T getAdView() {
            return (T) banner;
        }

        @Override
        public void destroyView() {
        }

        @Override
        public String getSlotId() {
            return slotId;
        }
    }
}
