/*
 * Checks RewardAdController.runAction end to end: a slot whose flow passes over an unknown network
 * loads, shows and rewards. Each configuration failure reaches the listener as an error line with
 * its reason, and runAction returns false. The run helper clears the recorded lines and passes app
 * as whichever listener the action uses. It then checks runAction's boolean and returns the lines
 * heard.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mobi.melvono.VideoXSDKTest;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class RewardAdControllerTest {

    private final AdApp app = new AdApp();

    private List<String> run(String slotId, RewardAdEngine.ActionType action, boolean expected) {
        app.heard.clear();
        // A load action gets app as its load listener and a show action gets app as its show
        // listener; any other action gets neither.
        AdApp loadListener = action == RewardAdEngine.ActionType.ACTION_LOAD ? app : null;
        AdApp showListener = action == RewardAdEngine.ActionType.ACTION_SHOW ? app : null;
        assertEquals(expected, RewardAdController.runAction(RuntimeEnvironment.getApplication(), slotId, loadListener,
                showListener, action));
        // This is app.heard itself, not a copy, so the next run's clear empties it.
        return app.heard;
    }

    @Test
    public void loadPassesAnUnknownNetworkThenTheAdIsReadyAndShowsWithTheReward() throws Exception {
        AdApp.start();
        // The rewarded manager initializes asynchronously after start, so the test waits for it
        // before loading.
        Await.until(() -> AdmobRewardAdManager.getInstance().isInitialized(), 5_000);
        app.loadAndShowReward("admob_reward");
        // The show must report a start and then a finish whose flag is true.
        assertEquals("[start admob_reward, finish admob_reward true]", app.heard.toString());
    }

    @Test
    public void slotsThatCannotRunReachTheListenersWithTheReason() throws Exception {
        VideoXSDKTest.start();
        RewardAdEngine.ActionType loadAction = RewardAdEngine.ActionType.ACTION_LOAD;
        // An unknown slot id, a disabled slot and a slot with no sequence flow each fail with
        // their own reason.
        assertEquals("[error nowhere slot config not found]", run("nowhere", loadAction, false).toString());
        assertEquals("[error reward_closed slot not enable]", run("reward_closed", loadAction, false).toString());
        assertEquals("[error reward_no_flow no sequence flow]", run("reward_no_flow", loadAction, false).toString());
        // an empty dsp name ends the walk: the Reposal item after it is not tried
        assertEquals("[error reward_no_dsp dsp name is empty]", run("reward_no_dsp", loadAction, false).toString());
        // unknown names are passed over to the end of the walk, which the listener hears of
        assertEquals("[error reward_unknown flow no ad filled]", run("reward_unknown", loadAction, false).toString());
        assertEquals("[error reward_unknown flow no ad show]",
                run("reward_unknown", RewardAdEngine.ActionType.ACTION_SHOW, false).toString());
        // Asking whether the ad is ready, with no listeners, returns false for a slot whose flow
        // has no usable network.
        assertFalse(RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_unknown", null, null,
                RewardAdEngine.ActionType.ACTION_ISREADY));
        try {
            // A load of a known slot with a null load listener throws NullPointerException.
            RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_main", null, null, loadAction);
            fail("a load needs its listener");
        } catch (NullPointerException expected) {
            // nothing was run
        }
    }
}
