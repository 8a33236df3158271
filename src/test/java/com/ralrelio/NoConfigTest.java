/*
 * Checks that reward, interstitial, native and banner loads each report "no config" to their
 * listener, in the order they were called, while AdConfigHolder still has no config.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Before the SDK has a config: this class runs in a sandbox of its own, where nothing has started the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mobi.melvono.base")
public class NoConfigTest {

    @Test
    public void everyFormatAnswersNoConfigBeforeTheConfigArrives() {
        // This is the precondition: nothing in this sandbox has fetched a config.
        assertNull(AdConfigHolder.getConfig());
        AdApp app = new AdApp();
        // Besides reporting the error, the reward action returns false when it cannot run.
        assertFalse(RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_main", app, null,
                RewardAdEngine.ActionType.ACTION_LOAD));
        AdLoader2.loadInterstitial("inter_main", app);
        NativeAdLoader.loadAd("native_main", null, app);
        BannerAdController.loadBanner("banner_main", app);
        assertEquals("[error reward_main no config, error inter_main no config, error native_main no config, "
                + "error banner_main no config]", app.heard.toString());
    }
}
