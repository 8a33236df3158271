/*
 * Runs reward and interstitial flows on the Reposal slots. These flows start activities, so the
 * test must build those activities itself to move the ad forward. Setup waits until
 * ReposalRewardManager is initialized after AdApp.start. The started helper pulls started intents
 * until one of the wanted class appears. The app's shown() override presses back on the
 * interstitial activity to close it.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.com.rewardsdk.activity.ReposalInterActivity;
import ad.com.rewardsdk.activity.ReposalRewardActivity;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class ReposalAdaptersTest {
    /**
     * When AdApp calls shown(), this override builds the ReposalInterActivity the SDK started and
     * presses back on it.
     */
    private final AdApp app = new AdApp() {
        @Override
        void shown() {
            Robolectric.buildActivity(ReposalInterActivity.class, started(ReposalInterActivity.class)).setup().get()
                    .onBackPressed();
        }
    };

    @Before
    public void start() throws Exception {
        AdApp.start();
        // The network's manager finishes initializing asynchronously, so loads begin only once
        // isInitialized is true.
        Await.until(() -> ReposalRewardManager.getInstance().isInitialized(), 10_000);
    }

    /** The activity the SDK started. */
    private Intent started(Class<? extends Activity> type) {
        Intent intent;
        // Skips intents of other activity classes; if no matching one remains,
        // getNextStartedActivity returns null and the loop throws a NullPointerException.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    @Test
    public void rewardedLoadsAndStartsPlaying() throws Exception {
        // the SDK started in an earlier test keeps that test's application; an app has only one
        ad.com.rewardsdk.config.AdManager.getInstance().init(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        // For the load, app is the load listener and the show listener is null; for the show below
        // the two roles are swapped.
        RewardAdController.runAction(context, "reposal_reward", app, null, RewardAdEngine.ActionType.ACTION_LOAD);
        app.await("load reposal_reward");
        app.heard.clear();
        RewardAdController.runAction(context, "reposal_reward", null, app, RewardAdEngine.ActionType.ACTION_SHOW);
        // Building and setting up the started reward activity is what produces the single start
        // callback asserted next.
        Robolectric.buildActivity(ReposalRewardActivity.class, started(ReposalRewardActivity.class)).setup();
        assertEquals("[start reposal_reward]", app.heard.toString());
    }

    @Test
    public void rewardedEmptyUnitIdFailsToLoadAndTheLoadListenerHearsIt() throws Exception {
        // The reposal_empty slot must fail to load, and its load listener hears the network's code
        // 3 with its message.
        app.loadRewardHearing("reposal_empty", "error reposal_empty 3: config not loaded or ad unit unknown");
    }

    @Test
    public void interstitialPassesAnEmptyUnitIdThenLoadsAndShows() throws Exception {
        app.loadAndShowInterstitial("reposal_inter");
    }
}
