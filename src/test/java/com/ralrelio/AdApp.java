package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.base.NoDisplayActivity;
import testutil.Await;
import testutil.app.R;

/**
 * What an app does with the mediation, for the network adapters' tests: starts the SDK against the stand-in
 * ad host (whose config names each network's slots), and listens to its ads, writing down what it hears.
 */
class AdApp implements AdLoadListener, AdShowListener, InterAdLoadListener, NativeAdLoadListener, BannerAdListener {
    final List<String> heard = new CopyOnWriteArrayList<>();
    InterstitialAdData interstitial;
    NativeAdData nativeAd;
    FrameLayout nativeContainer;
    BannerAdData banner;

    /** The SDK's start against the stand-in ad host (it starts the networks of dsp_info) and its blank activity. */
    static void start() throws Exception {
        VideoXSDKTest.start();
        // the SDK started in an earlier test keeps that test's application; an app has only one
        ComponentHolder.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(NoDisplayActivity.class).setup();
    }

    /** Loads the slot's rewarded ad, checks it is ready, and shows it to the reward. */
    void loadAndShowReward(String slotId) throws Exception {
        Context context = ComponentHolder.getContext();
        RewardAdController.runAction(context, slotId, this, null, RewardAdEngine.ActionType.ACTION_LOAD);
        await("load " + slotId);
        assertTrue(RewardAdController.runAction(context, slotId, null, null, RewardAdEngine.ActionType.ACTION_ISREADY));
        heard.clear();
        RewardAdController.runAction(context, slotId, null, this, RewardAdEngine.ActionType.ACTION_SHOW);
        await("finish " + slotId + " true");
        assertEquals("[start " + slotId + ", finish " + slotId + " true]",
                heard.subList(heard.size() - 2, heard.size()).toString());
    }

    /** Loads the slot's rewarded ad and waits until its load listener hears the event. */
    void loadRewardHearing(String slotId, String event) throws Exception {
        RewardAdController.runAction(ComponentHolder.getContext(), slotId, this, null, RewardAdEngine.ActionType.ACTION_LOAD);
        await(event);
    }

    /** Loads the slot's rewarded ad, asks whether it is ready while the load is on its way, and waits for the load. */
    void loadPollingWhileLoading(String slotId) throws Exception {
        Context context = ComponentHolder.getContext();
        RewardAdController.runAction(context, slotId, this, null, RewardAdEngine.ActionType.ACTION_LOAD);
        assertFalse(RewardAdController.runAction(context, slotId, null, null, RewardAdEngine.ActionType.ACTION_ISREADY));
        await("load " + slotId);
    }

    /** What the user does while a full-screen ad is up; the networks' stand-ins play it to the end by themselves. */
    void shown() {
    }

    /** Loads the slot's interstitial, checks it is ready, and shows it until it is closed. */
    void loadAndShowInterstitial(String slotId) throws Exception {
        AdLoader2.loadInterstitial(slotId, this);
        await("loaded " + slotId);
        assertEquals(slotId, interstitial.getSlotId());
        assertTrue(interstitial.isReady());
        interstitial.show();
        shown();
        await("closed " + slotId);
    }

    /** Loads the slot's native ad, with the binder of the app's layout or none. */
    NativeAdData loadNative(String slotId, NativeAdViewBinder binder) throws Exception {
        heard.clear();
        NativeAdLoader.loadAd(slotId, binder, this);
        await("loaded " + slotId);
        return nativeAd;
    }

    /** Renders the loaded native ad into the app's container (kept as nativeContainer) and gives the title shown there. */
    String renderNative() {
        nativeContainer = new FrameLayout(ComponentHolder.getContext());
        nativeAd.render(nativeContainer);
        TextView title = nativeContainer.findViewById(R.id.native_title);
        return title == null ? null : title.getText().toString();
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
            Await.until(() -> heard.contains(event), 10_000);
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
