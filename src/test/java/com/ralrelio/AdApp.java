package com.ralrelio;

import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.BannerAdListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;
import mobi.melvono.base.NoDisplayActivity;
import testutil.Await;

/**
 * What an app does with the mediation, for the network adapters' tests: starts the SDK against the stand-in
 * ad host (whose config names each network's slots), and listens to its ads, writing down what it hears.
 */
class AdApp implements AdLoadListener, AdShowListener, InterAdLoadListener, NativeAdLoadListener, BannerAdListener {
    final List<String> heard = new CopyOnWriteArrayList<>();
    InterstitialAdData interstitial;
    NativeAdData nativeAd;
    BannerAdData banner;

    static void start() throws Exception {
        VideoXSDKTest.start();
        if (ComponentHolder.getNoDisplayActivity() == null) {
            Robolectric.buildActivity(NoDisplayActivity.class).setup();
        }
    }

    /** Loads and then shows the slot's rewarded ad, as an app does. */
    void loadAndShowReward(String slotId) throws Exception {
        RewardAdController.runAction(ComponentHolder.getContext(), slotId, this, null, RewardAdEngine.ActionType.ACTION_LOAD);
        await("load " + slotId);
        RewardAdController.runAction(ComponentHolder.getContext(), slotId, null, this, RewardAdEngine.ActionType.ACTION_SHOW);
        await("finish " + slotId + " true");
    }

    /** Loads and shows the slot's interstitial. */
    void loadAndShowInterstitial(String slotId) throws Exception {
        AdLoader2.loadInterstitial(slotId, this);
        await("loaded " + slotId);
        interstitial.show();
        await("closed " + slotId);
    }

    /** Loads the slot's banner and puts its view into the app's layout. */
    FrameLayout loadBanner(String slotId) throws Exception {
        BannerAdController.loadBanner(slotId, this);
        await("loaded " + slotId);
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        banner.addAdView(layout);
        return layout;
    }

    void await(final String event) throws Exception {
        try {
            Await.until(() -> heard.contains(event), 5_000);
        } catch (AssertionError e) {
            throw new AssertionError("not heard: " + event + " in " + heard);
        }
    }

    @Override
    public void onLoad(String slotId) {
        heard.add("load " + slotId);
    }

    @Override
    public void onError(String slotId, String message) {
        heard.add("error " + slotId + " " + message);
    }

    @Override
    public void onStart(String slotId) {
        heard.add("start " + slotId);
    }

    @Override
    public void onFinish(String slotId, boolean rewarded) {
        heard.add("finish " + slotId + " " + rewarded);
    }

    @Override
    public void onAdLoaded(String slotId, InterstitialAdData ad) {
        interstitial = ad;
        heard.add("loaded " + slotId);
    }

    @Override
    public void onAdLoaded(String slotId, NativeAdData ad) {
        nativeAd = ad;
        heard.add("loaded " + slotId);
    }

    @Override
    public void onAdLoaded(String slotId, BannerAdData ad) {
        banner = ad;
        heard.add("loaded " + slotId);
    }

    @Override
    public void onAdClosed(String slotId) {
        heard.add("closed " + slotId);
    }

    @Override
    public void onAdClicked(String slotId) {
        heard.add("clicked " + slotId);
    }
}
