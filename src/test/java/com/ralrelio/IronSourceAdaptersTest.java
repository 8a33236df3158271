/*
 * Runs the shared AdApp load and show flows on the is_reward, is_inter and is_banner slots, after
 * AdApp.start has run in each setup.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithTheReward() throws Exception {
        app.loadAndShowReward("is_reward");
    }

    @Test
    public void interstitialPassesAnEmptyPlacementThenLoadsAndShowsAndAShowThatFailsCloses() throws Exception {
        app.loadAndShowInterstitial("is_inter");
        // Clearing the recorded lines means the await below can only match the close from this
        // second show, which fails and must close the ad.
        app.heard.clear();
        app.interstitial.show();
        app.await("closed is_inter");
    }

    @Test
    public void bannerLoads() throws Exception {
        // The loaded banner's container must hold exactly one child view.
        assertEquals(1, app.loadBanner("is_banner").getChildCount());
    }
}
