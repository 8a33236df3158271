package com.ralrelio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdaptersTest extends NetworkRun {

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        start();
        rewarded("mopub_reward");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        start();
        interstitial("mopub_inter");
    }

    @Test
    public void nativeAdLoads() throws Exception {
        start();
        assertEquals(DspType.MOPUB_NATIVE.toString(), nativeAd("mopub_native").platform);
    }
}
