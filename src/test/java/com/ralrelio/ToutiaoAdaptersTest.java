package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdaptersTest extends NetworkRun {

    @Test
    public void rewardedPassesAnEmptyUnitIdThenLoadsAndShowsWithTheReward() throws Exception {
        start();
        rewarded("tt_reward");
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        start();
        interstitial("tt_inter");
    }

    @Test
    public void nativeAdCarriesTheFeedAdsTexts() throws Exception {
        start();
        assertEquals("title tt-native", nativeAd("tt_native").getTitle());
        assertTrue(nativeAd.getCoverUrl().endsWith("/native/tt-native/cover.png"));
    }

    @Test
    public void bannerLoadsAndReportsATap() throws Exception {
        start();
        banner("tt_banner").getAdView().performClick();
        assertEquals("[clicked tt_banner]", heard.toString());
    }
}
