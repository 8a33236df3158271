package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class RewardAdControllerTest {

    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final AdLoadListener load = new AdLoadListener() {
        @Override
        public void onLoad(String slotId) {
            heard.add("load " + slotId);
        }

        @Override
        public void onError(String slotId, String message) {
            heard.add("load error " + slotId + ": " + message);
        }
    };

    private final AdShowListener show = new AdShowListener() {
        @Override
        public void onStart(String slotId) {
            heard.add("start " + slotId);
        }

        @Override
        public void onFinish(String slotId, boolean rewarded) {
            heard.add("finish " + slotId + " " + rewarded);
        }

        @Override
        public void onError(String slotId, String message) {
            heard.add("show error " + slotId + ": " + message);
        }
    };

    private List<String> run(String slotId, RewardAdEngine.ActionType action, boolean expected) {
        heard.clear();
        Context context = RuntimeEnvironment.getApplication();
        AdLoadListener loadListener = action == RewardAdEngine.ActionType.ACTION_LOAD ? load : null;
        AdShowListener showListener = action == RewardAdEngine.ActionType.ACTION_SHOW ? show : null;
        assertEquals(expected, RewardAdController.runAction(context, slotId, loadListener, showListener, action));
        return heard;
    }

    @Test
    public void loadPassesAnUnknownNetworkThenTheAdIsReadyAndShowsWithTheReward() throws Exception {
        VideoXSDKTest.start();
        Await.until(() -> AdmobRewardAdManager.getInstance().isInitialized(), 5_000);
        Context context = RuntimeEnvironment.getApplication();
        heard.clear();
        RewardAdController.runAction(context, "admob_reward", load, null, RewardAdEngine.ActionType.ACTION_LOAD);
        Await.until(() -> heard.contains("load admob_reward"), 5_000);
        assertEquals("[load error admob_reward: unknown dsp name NoSuchReward, load admob_reward]", heard.toString());
        assertTrue(RewardAdController.runAction(context, "admob_reward", null, null, RewardAdEngine.ActionType.ACTION_ISREADY));

        heard.clear();
        RewardAdController.runAction(context, "admob_reward", null, show, RewardAdEngine.ActionType.ACTION_SHOW);
        Await.until(() -> heard.contains("finish admob_reward true"), 5_000);
        assertEquals("[show error admob_reward: unknown dsp name NoSuchReward, start admob_reward, finish admob_reward true]",
                heard.toString());
    }

    @Test
    public void slotsThatCannotRunReachTheListenersWithTheReason() throws Exception {
        VideoXSDKTest.start();
        RewardAdEngine.ActionType loadAction = RewardAdEngine.ActionType.ACTION_LOAD;
        assertEquals("[load error nowhere: slot config not found]", run("nowhere", loadAction, false).toString());
        assertEquals("[load error reward_closed: slot not enable]", run("reward_closed", loadAction, false).toString());
        assertEquals("[load error reward_no_flow: no sequence flow]", run("reward_no_flow", loadAction, false).toString());
        // an empty dsp name ends the walk: the Reposal item after it is not tried
        assertEquals("[load error reward_no_dsp: dsp name is empty]", run("reward_no_dsp", loadAction, false).toString());
        // unknown names are reported one by one and the walk goes on to the end
        assertEquals("[load error reward_unknown: unknown dsp name NoSuchReward, "
                + "load error reward_unknown: unknown dsp name OtherReward]", run("reward_unknown", loadAction, false).toString());
        assertEquals("[show error reward_unknown: unknown dsp name NoSuchReward, "
                        + "show error reward_unknown: unknown dsp name OtherReward, show error reward_unknown: flow no ad show]",
                run("reward_unknown", RewardAdEngine.ActionType.ACTION_SHOW, false).toString());
        assertFalse(RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_unknown", null, null,
                RewardAdEngine.ActionType.ACTION_ISREADY));
        try {
            RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_main", null, null, loadAction);
            fail("a load needs its listener");
        } catch (NullPointerException expected) {
            // nothing was run
        }
    }
}
