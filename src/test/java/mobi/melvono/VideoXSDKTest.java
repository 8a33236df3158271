/*
 * Starts VideoXSDK against the stub server and waits until the ad config, the default guide config
 * and the guide video config have all arrived. The other tests call start before they load slots.
 * The test checks values from the stub's configs and that the networks listed in dsp_info start.
 * It also checks that the config is kept in encrypted preferences. Clearing the stored timestamp
 * and advancing time must then make the SDK fetch again.
 */
package mobi.melvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.ralrelio.AdConfigHolder;
import com.ralrelio.AdmobRewardAdManager;
import com.ralrelio.DefaultGuideConfig;
import com.ralrelio.EncryptedPrefs;
import com.ralrelio.EncryptingStringCipher;
import com.ralrelio.FacebookRewardAdManager;
import com.ralrelio.GuideVideoConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.StormAdOption;
import stubserver.AdHost;
import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class VideoXSDKTest {

    /** Starts the SDK once per JVM against the stand-in ad host, with encrypted answers, and waits for the configs. */
    public static void start() throws Exception {
        // the app's merged manifest grants the SDK's permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // a device with its storage mounted, where the Reposal network keeps its videos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The SDK talks to the stub server's ad path and uses AdHost's key and IV to read its
        // encrypted answers.
        StormAdOption option = new StormAdOption.Builder()
                .setAdHost(StubServer.get().baseUrl() + AdHost.PREFIX)
                .setAppId("demo-app")
                .setPubKey(AdHost.PUB_KEY)
                .setPubIv(AdHost.PUB_IV)
                .build();
        VideoXSDK.init(RuntimeEnvironment.getApplication(), option);
        // All three configs must be present before a caller goes on; after ten seconds Await gives
        // up.
        Await.until(() -> AdConfigHolder.getConfig() != null && DefaultGuideConfig.getGuideConfig() != null
                && GuideVideoConfigManager.getConfig() != null, 10_000);
    }

    @Test
    public void configsArriveAreKeptAndAreFetchedAgainWhenStale() throws Exception {
        start();
        // These values come from the stub server's config: 53 slots, and reward_main's second flow
        // item uses unit rv_main.
        assertEquals(53, AdConfigHolder.getConfig().getSlotList().size());
        assertEquals("rv_main", AdConfigHolder.getConfig().getSlotById("reward_main").getSequenceFlow().get(1).getAdUnitId());
        assertEquals(2, DefaultGuideConfig.getGuideConfig().autoUpdateInfos.size());
        assertEquals("com.example.video", GuideVideoConfigManager.getConfig().autoUpdateInfos.get(0).packageName);

        // the networks of dsp_info are started
        Await.until(() -> AdmobRewardAdManager.getInstance().isInitialized()
                && FacebookRewardAdManager.getInstance().isInitialized(), 5_000);

        Context context = ComponentHolder.getContext();
        // The fetched config is kept in encrypted preferences under config_key; reading it back
        // with the same cipher must show a slot id from it.
        String kept = new EncryptedPrefs(context, "storm_ad_config_service",
                new EncryptingStringCipher("CONFIG_PREFS_KEY_PLACEHOLDER")).getString("config_key", "");
        assertTrue(kept, kept.contains("reward_no_dsp"));

        // Counts the encrypted requests made so far, so the refetch can be told apart from the
        // first fetches.
        int fetched = StubServer.get().hits(AdHost.ENCRYPTED).size();
        // The timestamp preferences file name is encoded by its cipher; clearing that file leaves
        // the config with no sync time.
        context.getSharedPreferences(new EncryptingStringCipher("TIMESTAMP_PREFS_KEY_PLACEHOLDER")
                .encodeFileName("storm_ad_config_service"), Context.MODE_PRIVATE).edit().clear().commit();
        // Advancing the main looper six minutes lets scheduled work run with no timestamp present,
        // and a new encrypted request must then reach the server.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        Await.until(() -> StubServer.get().hits(AdHost.ENCRYPTED).size() > fetched, 10_000);
    }
}
