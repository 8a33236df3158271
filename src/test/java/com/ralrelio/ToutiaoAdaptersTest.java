/*
 * Runs the shared AdApp flows on the tt_reward, tt_inter, tt_native and tt_banner slots after
 * AdApp.start. It adds a readiness poll made while the rewarded video is still loading, and checks
 * that native and banner taps are reported to the listener.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.NativeAdData;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedPassesAnEmptyUnitIdThenLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("tt_reward");
    }

    @Test
    public void rewardedEmptyUnitIdIsNotFilledAndTheLoadListenerHearsIt() throws Exception {
        // The same slot can also come back unfilled, and the load listener must then record "no
        // fill".
        app.loadRewardHearing("tt_reward", "error tt_reward no fill");
    }

    @Test
    public void rewardedAskedIfReadyWhileItsVideoCachesIsReadyOnceLoaded() throws Exception {
        Context context = ComponentHolder.getContext();
        RewardAdController.runAction(context, "tt_reward", app, null, RewardAdEngine.ActionType.ACTION_LOAD);
        // Asks for readiness up to 20 times, running one main-looper task between asks, until the
        // load callback is heard; the asks made meanwhile must not stop the load.
        for (int i = 0; i < 20 && !app.heard.contains("load tt_reward"); i++) {
            RewardAdController.runAction(context, "tt_reward", null, null, RewardAdEngine.ActionType.ACTION_ISREADY);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(app.heard.contains("load tt_reward"));
        // Once loaded, the readiness action returns true.
        assertTrue(RewardAdController.runAction(context, "tt_reward", null, null, RewardAdEngine.ActionType.ACTION_ISREADY));
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("tt_inter");
    }

    @Test
    public void nativeAdRendersIntoTheAppsLayoutReportsATapAndTheNextLoadIsANewAd() throws Exception {
        NativeAdData first = app.loadNative("tt_native", NativeAdLoaderTest.binder());
        // The cover URL ends with the stub server's image path for the tt-native unit.
        assertTrue(first.getCoverUrl().endsWith("/native/tt-native/image.png"));
        assertEquals("title tt-native", app.renderNative());
        // Here the tap goes to the container itself, not to its first child.
        app.nativeContainer.performClick();
        app.await("clicked tt_native");
        assertNotSame(first, app.loadNative("tt_native", NativeAdLoaderTest.binder()));
    }

    @Test
    public void bannerLoadsAndReportsATap() throws Exception {
        app.loadBanner("tt_banner");
        app.banner.getAdView().performClick();
        // The banner's tap must be heard after its load, and in that order.
        assertEquals("[loaded tt_banner, clicked tt_banner]", app.heard.toString());
    }
}
