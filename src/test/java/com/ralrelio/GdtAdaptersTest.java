/*
 * Runs the Guangdiantong adapters through AdApp, with the SDK started before each test. The tests
 * cover a rewarded ad, a readiness poll during a load, an interstitial, and a native ad loaded,
 * rendered without a binder and tapped. They also cover a banner, and a native slot whose empty
 * position id falls through to the next item.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class GdtAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("guangdiantong_reward");
    }

    @Test
    public void rewardedPolledWhileLoadingLoadsOnce() throws Exception {
        app.loadPollingWhileLoading("guangdiantong_reward");
        // Only one load event was heard, so polling ISREADY during the load neither started a
        // second load nor reported an error.
        assertEquals("[load guangdiantong_reward]", app.heard.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("guangdiantong_interstitial");
        assertEquals(DspType.GUANGDIANTONG_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void nativeLoadsWithTheNetworksTextsAndTakesATap() throws Exception {
        app.loadNative("guangdiantong_native", null);
        assertEquals(DspType.GUANGDIANTONG_NATIVE.toString(), app.nativeAd.platform);
        assertEquals("guangdiantong_native_unit", app.nativeAd.unitId);
        // The title holds the unit id, so it came from the network's ad.
        assertTrue(app.nativeAd.getTitle(), app.nativeAd.getTitle().contains("guangdiantong_native_unit"));
        // rendered with no binder; a tap starts the app's download, whose status change has no button to update
        app.renderNative();
        // Tapping the container with no binder must not throw, even though no button is bound for
        // the download status.
        app.nativeContainer.performClick();
        // Idles the main looper so the status updates posted by the tap run within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsIntoTheAppsLayout() throws Exception {
        assertEquals(1, app.loadBanner("guangdiantong_banner").getChildCount());
        assertEquals(DspType.GUANGDIANTONG_BANNER.toString(), app.banner.platform);
    }

    @Test
    public void emptyPositionIdFailsAndTheFlowMovesOn() throws Exception {
        app.loadNative("guangdiantong_empty", null);
        // The ad is the next item's unit, so the empty position id was skipped and the slot still
        // loaded.
        assertEquals("guangdiantong_native_unit", app.nativeAd.unitId);
    }
}
