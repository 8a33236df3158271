/*
 * Runs the shared AdApp reward and interstitial flows on the vungle slots after AdApp.start. It
 * adds an unfilled reward load and a second interstitial show, which fails and must close the ad.
 */
package com.ralrelio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedPassesAnEmptyUnitIdThenLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("vungle_reward");
    }

    @Test
    public void rewardedEmptyUnitIdIsNotFilledAndTheLoadListenerHearsIt() throws Exception {
        app.loadRewardHearing("vungle_reward", "error vungle_reward no fill");
    }

    @Test
    public void interstitialLoadsAndShowsAndAShowThatFailsCloses() throws Exception {
        app.loadAndShowInterstitial("vungle_inter");
        // Clearing the recorded lines means the await can only match the close from this second
        // show.
        app.heard.clear();
        app.interstitial.show();
        app.await("closed vungle_inter");
    }
}
