/*
 * Robolectric tests of the Reposal rewarded-video SDK, run against StubServer, which serves the
 * config, DSP, media and tracking paths and records each request as a hit. The helpers start and
 * load turn listener callbacks into return values by polling an AtomicReference with Await.until.
 * A test therefore goes strictly start, then load, then play. setUp mounts external storage and
 * clears the recorded hits so counts cover one test only. The tests cover init success and
 * failure, loading and video caching, the downloader's outcomes, VAST parsing and the full play
 * flow in ReposalRewardActivity.
 */
package ad.com.rewardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.com.rewardsdk.activity.ReposalRewardActivity;
import ad.com.rewardsdk.cache.VideoDownloader;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.image.VastParser;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.AdPlayListener;
import ad.com.rewardsdk.listener.InitListener;
import ad.com.rewardsdk.model.RewardInfo;
import ad.com.rewardsdk.net.task.FileDownloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class ReposalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the SDK with an app key against the stand-in config host; returns the error, or null on success. */
    public static Throwable start(Context context, String appKey) throws Exception {
        // Resets the config singleton first, so the getCommonConfig checks in the tests see only
        // what this start fetched.
        ConfigManager.getInstance().setConfig(null);
        // Holds "ok", a Throwable or the marker "null error"; null means no callback has arrived
        // yet.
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
        // Waits up to 10 000 ms for either callback.
        Await.until(() -> outcome.get() != null, 10_000);
        // An onError with a null Throwable would otherwise look like success to the caller, so it
        // is rejected here.
        assertFalse("onError(null)", "null error".equals(outcome.get()));
        return outcome.get() instanceof Throwable ? (Throwable) outcome.get() : null;
    }

    @Before
    public void setUp() {
        // a device with its storage mounted, where the SDK keeps its videos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Hits build up in the shared server; clearing them lets exact counts such as size() == 1
        // refer to this test alone.
        StubServer.get().clearHits();
    }

    @Test
    public void startFetchesTheAppConfigAndTellsTheListener() throws Exception {
        assertNull(start(context, "demo_app"));
        assertTrue(Reposal.isInit());
        // The config request carries the app key as appid followed by func=hb, and only the first
        // recorded hit is checked.
        assertEquals("appid=demo_app&func=hb", StubServer.get().hits("/v3/config").get(0).query);
        assertEquals("demo_app", ConfigManager.getInstance().getCommonConfig().appId);
    }

    @Test
    public void startFailsWithAThrowableWhenTheFetchFailsOrTheConfigHasNoUnits() throws Exception {
        // unknown_app covers a failed fetch and empty_app a config with no units. Each must report
        // a Throwable and leave isInit false.
        assertNotNull(start(context, "unknown_app"));
        assertFalse(Reposal.isInit());
        assertNotNull(start(context, "empty_app"));
        assertFalse(Reposal.isInit());
    }

    @Test
    public void startOnceStartedTellsTheNewListener() throws Exception {
        assertNull(start(context, "demo_app"));
        final AtomicReference<String> heard = new AtomicReference<>();
        Reposal.init(context, "demo_app", new InitListener() {
            @Override
            public void onSuccess() {
                heard.set("ok");
            }

            @Override
            public void onError(Throwable error) {
                heard.set("error");
            }
        });
        // The answer is read right after init returns, with no wait, so an SDK that is already
        // started must call the listener on the calling thread.
        assertEquals("ok", heard.get());
    }

    @Test
    public void keepWatchingAfterBackPlaysOnWithoutOpeningTheVideoAgain() throws Exception {
        assertNull(start(context, "demo_app"));
        assertNull(load("rv_main"));
        // playAd is given no listener here; the test only needs the activity it starts.
        Reposal.playAd("rv_main", null);
        // playAd starts ReposalRewardActivity through the application; the recorded intent is
        // replayed into a Robolectric activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReposalRewardActivity activity = Robolectric.buildActivity(ReposalRewardActivity.class, intent).setup().get();
        // Views are reached by position: the content view's first child is the root, and the
        // root's first child is the VideoView.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        activity.onBackPressed();
        // The positive button is the choice that stays, as the play test also shows, so the same
        // VideoView must start playing again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(video::isPlaying, 5_000);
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
                // A null Throwable leaves the string marker, which then fails the unit id
                // comparison below instead of passing as a load.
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
        // The counts pin the exact traffic of a first load: one DSP request and two requests for
        // ad.mp4.
        assertTrue(Reposal.isReady("rv_main"));
        assertTrue(new File(DeviceUtil.buildVideoPath("rv_main", "/ad.mp4")).length() > 0);
        assertEquals(1, StubServer.get().hits("/dsp/dspsdk").size());
        assertEquals(2, StubServer.get().hits("/reposal/media/ad.mp4").size());
        // a second load finds the video on disk and does not fetch it again
        assertNull(load("rv_main"));
        assertEquals(2, StubServer.get().hits("/reposal/media/ad.mp4").size());
    }

    @Test
    public void loadAdFailsForAnUnknownUnitAndForNoFill() throws Exception {
        assertNull(start(context, "demo_app"));
        assertNotNull(load("no_such_unit"));
        assertFalse(Reposal.isReady("no_such_unit"));
        // An unknown unit fails before any DSP request is made, so the DSP hit list stays empty.
        assertTrue(StubServer.get().hits("/dsp/dspsdk").isEmpty());
        // known to the config, but its floor is above what the DSP bids
        assertNotNull(load("premium"));
        assertFalse(Reposal.isReady("premium"));
        // Exactly one DSP request for premium shows that the failure comes after asking for a bid,
        // not before.
        assertEquals(1, StubServer.get().hits("/dsp/dspsdk").size());
    }

    @Test
    public void theVideoDownloadTellsHowItEnded() throws Exception {
        assertNull(start(context, "demo_app"));
        // the unit's video folder cannot be made (a file has its name): the load fails
        File folder = new File(DeviceUtil.buildVideoPath("rv_main", "/ad.mp4")).getParentFile();
        // mkdirs creates the parent, then createNewFile puts a plain file where the unit's folder
        // should go. Both must return true, so a file left over at that path would fail the
        // assertion.
        assertTrue(folder.getParentFile().mkdirs() && folder.createNewFile());
        assertNotNull(load("rv_main"));

        // a server that ignores Range sends the whole file with 200; a missing file leaves nothing behind
        final List<String> heard = new CopyOnWriteArrayList<>();
        // Reports no stored length for any path and records each end as "id code length".
        FileDownloader.DownloadCallback callback = new FileDownloader.DownloadCallback() {
            @Override
            public long queryLength(String path) {
                return 0;
            }

            @Override
            public void onFinished(int code, String id, long length) {
                heard.add(id + " " + code + " " + length);
            }
        };
        VideoDownloader.download("whole", StubServer.get().baseUrl() + "native/a/image.png", callback);
        VideoDownloader.download("missing", StubServer.get().baseUrl() + "native/a/none.png", callback);
        // The two downloads can finish in either order, so they are awaited by count. The
        // CopyOnWriteArrayList lets callbacks add from other threads.
        Await.until(() -> heard.size() == 2, 10_000);
        long whole = new File(DeviceUtil.buildVideoPath("whole", "/image.png")).length();
        // The reported length must equal the size of the file on disk; for example, a 2048-byte
        // image must be heard as "whole 200 2048".
        assertTrue(whole > 0 && heard.contains("whole 200 " + whole));
        // A 404 is reported with length 0, and no file may be created for it.
        assertTrue(heard.contains("missing 404 0"));
        assertFalse(new File(DeviceUtil.buildVideoPath("missing", "/none.png")).exists());
    }

    @Test
    public void theVastIsReadWithItsUrlsOnLinesOfTheirOwn() {
        // The Impression CDATA and the MediaFile text each sit on their own lines with surrounding
        // spaces. The expected values show that the parser trims that whitespace.
        RewardInfo info = VastParser.parseVast("<VAST version=\"3.0\"><Ad><InLine>\n"
                + "<Impression>\n  <![CDATA[http://t/imp]]>\n</Impression>\n<Creatives><Creative><Linear>\n<MediaFiles>\n"
                + "<MediaFile type=\"video/mp4\">\n  http://m/ad.mp4\n</MediaFile>\n</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertEquals("http://t/imp", info.impressionOtherUrl);
        assertEquals("http://m/ad.mp4", info.video.url);
    }

    @Test
    public void playAdPlaysTheVideoTracksItAndEndsWithTheReward() throws Exception {
        assertNull(start(context, "demo_app"));
        assertNull(load("rv_main"));
        final List<String> heard = new CopyOnWriteArrayList<>();
        Reposal.playAd("rv_main", new AdPlayListener() {
            @Override
            public void onAdStart(String unitId) {
                heard.add("start " + unitId);
            }

            @Override
            public void onAdEnd(String unitId, boolean rewardEarned, boolean touched) {
                heard.add("end " + unitId + " " + rewardEarned + " " + touched);
            }

            @Override
            public void onError(String unitId, Throwable error) {
                heard.add("error " + unitId);
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReposalRewardActivity activity = Robolectric.buildActivity(ReposalRewardActivity.class, intent).setup().get();
        // onAdStart is heard as soon as the activity is set up, and the unit stops being ready
        // once it is played.
        assertEquals("[start rv_main]", heard.toString());
        assertFalse(Reposal.isReady("rv_main"));
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Root children by position: 0 is the VideoView, 1 the end-card image, and 4 the close
        // control clicked at the end.
        VideoView video = (VideoView) root.getChildAt(0);
        ImageView endCard = (ImageView) root.getChildAt(1);
        // The video plays from the file cached by the load.
        assertEquals(DeviceUtil.buildVideoPath("rv_main", "/ad.mp4"), shadowOf(video).getVideoURIString());

        // ShadowMediaPlayer needs media info, here 1000 ms long, registered for a data source
        // before prepare succeeds. The prepared player is then handed straight to the activity's
        // onPrepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("stand-in"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("stand-in");
        player.prepare();
        activity.onPrepared(player);
        // Preparing must send the view and start tracking requests once each.
        Await.until(() -> StubServer.get().hits("/reposal/track/view").size() == 1
                && StubServer.get().hits("/reposal/track/start").size() == 1, 5_000);
        // The start tracker carries the ad's price as its last query parameter.
        assertTrue(StubServer.get().hits("/reposal/track/start").get(0).query.endsWith("price=1.5"));

        // back before the end asks first; "NO" stays
        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        // A touch down on the video counts as a click. It opens an ACTION_VIEW intent whose URL
        // goes through the click tracker, and the tracker is requested once.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertTrue(click.getDataString().contains("/reposal/track/click"));
        Await.until(() -> StubServer.get().hits("/reposal/track/click").size() == 1, 5_000);

        // Completing the player sends the complete tracker and fills the end card; both are
        // awaited together before its visibility is checked.
        shadowOf(player).invokeCompletionListener();
        Await.until(() -> StubServer.get().hits("/reposal/track/complete").size() == 1 && endCard.getDrawable() != null, 5_000);
        assertEquals(View.VISIBLE, endCard.getVisibility());
        // The end card opens its own click-tracking URL.
        endCard.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().contains("/reposal/track/endcard-click"));

        // Closing ends the ad. The last callback must report rewardEarned true after completion
        // and touched true after the touch above, and the activity must be finishing.
        root.getChildAt(4).performClick();
        assertEquals("end rv_main true true", heard.get(heard.size() - 1));
        assertTrue(activity.isFinishing());
    }
}
