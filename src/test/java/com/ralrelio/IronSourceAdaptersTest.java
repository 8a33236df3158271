package com.ralrelio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdaptersTest extends NetworkRun {

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        start();
        rewarded("is_reward");
    }

    @Test
    public void interstitialPassesAnEmptyPlacementThenLoadsAndShows() throws Exception {
        start();
        interstitial("is_inter");
    }

    @Test
    public void bannerLoads() throws Exception {
        start();
        banner("is_banner");
    }
}
