/*
 * Runs the Baidu adapters through AdApp, with the SDK started before each test. The tests cover a
 * rewarded ad, a readiness poll during a load whose first item fails, an interstitial, a native ad
 * and a banner. They also cover an interstitial slot whose empty place id passes to the next item.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("baidu_reward");
    }

    @Test
    public void rewardedPolledWhileLoadingLoadsOnceAndAFailedLoadIsHeard() throws Exception {
        // Unlike the other networks' poll tests, the first item's failure here reaches the load
        // listener, before the next item's load.
        app.loadPollingWhileLoading("baidu_reward");
        // the slot's first item has an empty ad place id
        assertEquals("[error baidu_reward no ad for an empty ad place id, load baidu_reward]", app.heard.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("baidu_interstitial");
        assertEquals(DspType.BAIDU_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void nativeLoadsWithTheNetworksTexts() throws Exception {
        app.loadNative("baidu_native", null);
        assertEquals(DspType.BAIDU_NATIVE.toString(), app.nativeAd.platform);
        assertEquals("baidu_native_unit", app.nativeAd.unitId);
        // The title holds the unit id, so it came from the network's ad for that unit. The message
        // is the title itself, so a failure shows it.
        assertTrue(app.nativeAd.getTitle(), app.nativeAd.getTitle().contains("baidu_native_unit"));
    }

    @Test
    public void bannerLoadsIntoTheAppsLayout() throws Exception {
        assertEquals(1, app.loadBanner("baidu_banner").getChildCount());
        assertEquals(DspType.BAIDU_BANNER.toString(), app.banner.platform);
    }

    @Test
    public void emptyPlaceIdFailsAndTheFlowMovesOn() throws Exception {
        AdLoader2.loadInterstitial("baidu_empty", app);
        app.await("loaded baidu_empty");
        // The ad is from the next item's unit, so the empty place id was skipped and the slot
        // still loaded.
        assertEquals("baidu_interstitial_unit", app.interstitial.unitId);
    }
}
