package ad.com.rewardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.InitListener;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class ReposalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the SDK with an app key against the stand-in config host; returns the error, or null on success. */
    static Throwable start(Context context, String appKey) throws Exception {
        ConfigManager.getInstance().setConfig(null);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Reposal.init(context, appKey, new InitListener() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onError(Throwable error) {
                outcome.set(error == null ? "null error" : error);
            }
        });
        Await.until(() -> outcome.get() != null, 10_000);
        assertFalse("onError(null)", "null error".equals(outcome.get()));
        return outcome.get() instanceof Throwable ? (Throwable) outcome.get() : null;
    }

    @Before
    public void setUp() {
        StubServer.get().clearHits();
    }

    @Test
    public void startFetchesTheAppConfigAndTellsTheListener() throws Exception {
        assertNull(start(context, "demo_app"));
        assertTrue(Reposal.isInit());
        assertEquals("appid=demo_app&func=hb", StubServer.get().hits("/v3/config").get(0).query);
        assertEquals("demo_app", ConfigManager.getInstance().getCommonConfig().appId);
    }

    @Test
    public void startFailsWithAThrowableWhenTheFetchFailsOrTheConfigHasNoUnits() throws Exception {
        assertNotNull(start(context, "unknown_app"));
        assertFalse(Reposal.isInit());
        assertNotNull(start(context, "empty_app"));
        assertFalse(Reposal.isInit());
    }

    /** Loads a rewarded video; returns the error, or null when onAdLoad came for that unit. */
    static Throwable load(String unitId) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Reposal.loadAd(unitId, new AdLoadListener() {
            @Override
            public void onAdLoad(String id) {
                outcome.set(id);
            }

            @Override
            public void onError(String id, Throwable error) {
                outcome.set(error == null ? "null error" : error);
            }
        });
        Await.until(() -> outcome.get() != null, 10_000);
        if (outcome.get() instanceof Throwable) {
            return (Throwable) outcome.get();
        }
        assertEquals(unitId, outcome.get());
        return null;
    }

    @Test
    public void loadAdAsksTheDspDownloadsTheVideoAndIsReady() throws Exception {
        assertNull(start(context, "demo_app"));
        assertNull(load("rv_main"));
        assertTrue(Reposal.isReady("rv_main"));
        assertTrue(new File(DeviceUtil.buildVideoPath("rv_main", "/ad.mp4")).length() > 0);
        assertEquals(1, StubServer.get().hits("/dsp/dspsdk").size());
    }

    @Test
    public void loadAdFailsForAnUnknownUnitAndForNoFill() throws Exception {
        assertNull(start(context, "demo_app"));
        assertNotNull(load("no_such_unit"));
        assertFalse(Reposal.isReady("no_such_unit"));
        assertTrue(StubServer.get().hits("/dsp/dspsdk").isEmpty());
        // known to the config, but its floor is above what the DSP bids
        assertNotNull(load("rv_premium"));
        assertFalse(Reposal.isReady("rv_premium"));
        assertEquals(1, StubServer.get().hits("/dsp/dspsdk").size());
    }
}
