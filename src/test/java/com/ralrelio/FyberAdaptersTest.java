package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class FyberAdaptersTest {
    private final AdApp app = new AdApp();

    /** Fyber is not started with the others: the first rewarded load starts it (and fails, as the SDK was not up). */
    @Before
    public void start() throws Exception {
        AdApp.start();
        if (!FyberRewardAdManager.getInstance().isInitialized()) {
            RewardAdController.runAction(mobi.melvono.base.ComponentHolder.getContext(), "fyber_reward", app, null,
                    RewardAdEngine.ActionType.ACTION_LOAD);
            assertTrue(app.heard.toString(), app.heard.contains("error fyber_reward dsp not init"));
        }
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("fyber_reward");
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("fyber_interstitial");
        assertEquals(DspType.FYBER_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    /** As in an app that has made no rewarded load yet (a new manager: Fyber not started), the slot goes on to Unity. */
    @Test
    public void interstitialBeforeFyberStartedPassesToTheNextNetwork() throws Exception {
        Field instance = FyberRewardAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdLoader2.loadInterstitial("fyber_unity_interstitial", app);
        app.await("loaded fyber_unity_interstitial");
        assertEquals(DspType.UNITY_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void bannerLoadsIntoTheAppsLayout() throws Exception {
        assertEquals(1, app.loadBanner("fyber_banner").getChildCount());
        assertEquals(DspType.FYBER_BANNER.toString(), app.banner.platform);
    }
}
