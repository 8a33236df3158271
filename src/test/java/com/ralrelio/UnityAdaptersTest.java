package com.ralrelio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdaptersTest extends NetworkRun {

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        start();
        rewarded("unity_reward");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        start();
        interstitial("unity_inter");
    }
}
