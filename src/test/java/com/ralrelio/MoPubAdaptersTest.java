package com.ralrelio;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("mopub_reward");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("mopub_inter");
    }

    @Test
    public void nativeAdLoads() throws Exception {
        assertEquals(DspType.MOPUB_NATIVE.toString(), app.loadNative("mopub_native", null).platform);
    }
}
