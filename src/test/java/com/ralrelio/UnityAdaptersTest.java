/*
 * Runs the shared AdApp reward and interstitial flows on the unity_reward and unity_inter slots,
 * after AdApp.start has run in each setup.
 */
package com.ralrelio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("unity_reward");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("unity_inter");
    }
}
