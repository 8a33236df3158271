/*
 * Runs the AdColony adapters through AdApp, with the SDK started before each test. The tests cover
 * a rewarded load and show, a no-fill rewarded load heard by the load listener, and an
 * interstitial reported under the AdColony interstitial platform. They also cover a slot whose
 * empty zone passes to its next item.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.base.DspType;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdaptersTest {
    private final AdApp app = new AdApp();

    @Before
    public void start() throws Exception {
        AdApp.start();
    }

    @Test
    public void rewardedLoadsAndShowsWithReward() throws Exception {
        app.loadAndShowReward("adcolony_reward");
    }

    @Test
    public void rewardedEmptyZoneIsNotFilledAndTheLoadListenerHearsIt() throws Exception {
        app.loadRewardHearing("adcolony_reward", "error adcolony_reward NO FILL");
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("adcolony_interstitial");
        assertEquals(DspType.ADCOLONY_INTERSTITIAL.toString(), app.interstitial.platform);
    }

    @Test
    public void emptyZoneIsNotFilledAndTheFlowMovesOn() throws Exception {
        AdLoader2.loadInterstitial("adcolony_empty", app);
        app.await("loaded adcolony_empty");
        // The loaded ad has the next item's unit, so the empty zone was skipped and the slot did
        // not fail.
        assertEquals("adcolony_interstitial_unit", app.interstitial.unitId);
    }
}
