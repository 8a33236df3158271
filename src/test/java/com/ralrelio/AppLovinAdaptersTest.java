/*
 * Runs the AppLovin adapters through AdApp, with the SDK started before each test. The tests cover
 * a rewarded load and show, a readiness poll during a load, an interstitial and a banner in the
 * app's layout. They also cover an empty zone id that falls through to another banner item.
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
public class AppLovinAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("applovin_reward");
    }

    @Test
    public void rewardedPolledWhileLoadingLoadsOnce() throws Exception {
        app.loadPollingWhileLoading("applovin_reward");
        // Only one load event was heard, so asking ISREADY during the load did not start a second
        // load.
        assertEquals("[load applovin_reward]", app.heard.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("applovin_interstitial");
        assertEquals(DspType.APPLOVIN_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void bannerLoadsIntoTheAppsLayout() throws Exception {
        // loadBanner adds the banner's view to a new, empty FrameLayout, so exactly one child
        // means the view was added.
        assertEquals(1, app.loadBanner("applovin_banner").getChildCount());
        assertEquals(DspType.APPLOVIN_BANNER.toString(), app.banner.platform);
    }

    @Test
    public void emptyZoneIdFailsAndTheFlowMovesOn() throws Exception {
        app.loadBanner("applovin_empty");
        assertEquals(DspType.APPLOVIN_BANNER.toString(), app.banner.platform);
        // The empty zone's failure reaches no listener; the only event heard is the loaded one
        // from the next item.
        assertTrue(app.heard.toString(), app.heard.size() == 1);
    }
}
