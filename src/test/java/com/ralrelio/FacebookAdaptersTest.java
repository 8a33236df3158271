/*
 * Runs the Facebook adapters through AdApp, with the SDK started before each test. The tests cover
 * a rewarded ad, an interstitial, a native ad rendered with the app's layout binder, and a banner.
 * They also cover a rewarded slot whose empty placement id is reported, after which the next item
 * loads.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("facebook_reward");
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("facebook_interstitial");
        assertEquals(DspType.FACEBOOK_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void nativeLoadsAndRendersIntoTheAppsLayout() throws Exception {
        // The binder from NativeAdLoaderTest maps the app's layout, so renderNative can find
        // R.id.native_title in the rendered view.
        app.loadNative("facebook_native", NativeAdLoaderTest.binder());
        assertEquals(DspType.FACEBOOK_NATIVE.toString(), app.nativeAd.platform);
        assertEquals("facebook_native_unit", app.nativeAd.unitId);
        String title = app.renderNative();
        // The title shown in the app's container holds the unit id, so the network's text was
        // bound into the layout.
        assertTrue(title, title.contains("facebook_native_unit"));
    }

    @Test
    public void bannerLoadsIntoTheAppsLayout() throws Exception {
        assertEquals(1, app.loadBanner("facebook_banner").getChildCount());
        assertEquals(DspType.FACEBOOK_BANNER.toString(), app.banner.platform);
    }

    @Test
    public void emptyPlacementIdFailsAndTheNextItemLoads() throws Exception {
        RewardAdController.runAction(ComponentHolder.getContext(), "facebook_empty", app, null,
                RewardAdEngine.ActionType.ACTION_LOAD);
        // The first item's error reaches the load listener with the network's message.
        app.await("error facebook_empty Invalid placement_id: empty");
        // The slot then goes on to its next item, whose load the same listener hears.
        app.await("load facebook_empty");
    }
}
