/*
 * Runs the shared AdApp flows on the mopub_reward, mopub_inter and mopub_native slots after
 * AdApp.start. The native test loads an ad, renders it through the binder from NativeAdLoaderTest,
 * checks that a tap is reported, and checks that the next load yields a new object.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedPassesAnEmptyUnitIdThenLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("mopub_reward");
    }

    @Test
    public void rewardedEmptyUnitIdIsNotFilledAndTheLoadListenerHearsIt() throws Exception {
        // The same slot can also come back unfilled, and the load listener must then record
        // exactly this NO_FILL error line.
        app.loadRewardHearing("mopub_reward", "error mopub_reward NO_FILL");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("mopub_inter");
    }

    @Test
    public void nativeAdPassesAnEmptyUnitIdThenRendersIntoTheAppsLayoutReportsATapAndTheNextLoadIsANewAd() throws Exception {
        NativeAdData first = app.loadNative("mopub_native", NativeAdLoaderTest.binder());
        // The ad's platform field holds the DspType constant's string form.
        assertEquals(DspType.MOPUB_NATIVE.toString(), first.platform);
        assertEquals("Title of mopub-native", app.renderNative());
        // The tap goes to the first child of the container the ad rendered into, and the listener
        // must record it as a click on the slot.
        app.nativeContainer.getChildAt(0).performClick();
        app.await("clicked mopub_native");
        // A second load must hand back a different NativeAdData object, not the one already
        // rendered.
        assertNotSame(first, app.loadNative("mopub_native", NativeAdLoaderTest.binder()));
    }
}
