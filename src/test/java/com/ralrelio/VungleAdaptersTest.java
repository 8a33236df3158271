package com.ralrelio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest extends NetworkRun {

    @Test
    public void rewardedPassesAnEmptyUnitIdThenLoadsAndShowsWithTheReward() throws Exception {
        start();
        rewarded("vungle_reward");
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        start();
        interstitial("vungle_inter");
    }
}
