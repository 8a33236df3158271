package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("tt_inter");
    }

    @Test
    public void nativeAdCarriesTheFeedAdsTexts() throws Exception {
        assertEquals("title tt-native", app.loadNative("tt_native", null).getTitle());
        assertTrue(app.nativeAd.getCoverUrl().endsWith("/native/tt-native/cover.png"));
    }

    @Test
    public void bannerLoadsAndReportsATap() throws Exception {
        app.loadBanner("tt_banner");
        app.banner.getAdView().performClick();
        assertEquals("[loaded tt_banner, clicked tt_banner]", app.heard.toString());
    }
}
