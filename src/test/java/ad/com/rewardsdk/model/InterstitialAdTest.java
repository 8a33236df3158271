/*
 * Takes InterstitialAd through load, show, click and close against StubServer. Each listener
 * callback is written as a word into heard, so tests can assert the exact order of events. setUp
 * mounts storage, clears the hit log and expects ReposalTest.start to return null for "demo_app".
 * The load helper waits for the first callback, then idles the main looper so that work posted
 * there has run before any assertion. Other tests cover failures, HTML parsing and the creative's
 * activity.
 */
package ad.com.rewardsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.com.rewardsdk.ReposalTest;
import ad.com.rewardsdk.activity.ReposalInterActivity;
import ad.com.rewardsdk.image.VastParser;
import ad.com.rewardsdk.image2.ImageFiles;
import ad.com.rewardsdk.listener.InterstitialAdListener;

import android.content.Context;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, since callbacks may add to it from other threads while the test
     * thread polls it in Await.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a device with its storage mounted: only then are downloaded images kept on disk
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the hits makes counts such as hits("/dsp/dspsdk").size() start from zero in
        // each test.
        StubServer.get().clearHits();
        assertNull(ReposalTest.start(context, "demo_app"));
    }

    private InterstitialAd load(String unitId) throws Exception {
        InterstitialAd ad = new InterstitialAd(context, unitId);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onError(String message) {
                heard.add("error");
            }

            @Override
            public void onShowed() {
                heard.add("showed");
            }

            @Override
            public void onClicked() {
                heard.add("clicked");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        });
        ad.loadAd();
        // Waits only for the first event of any kind, loaded or error, and leaves it to the caller
        // to check which one came.
        Await.until(() -> !heard.isEmpty(), 10_000);
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    public void loadAdReadsTheHtmlBidAndPreloadsTheCreative() throws Exception {
        InterstitialAd ad = load("inter_main");
        assertEquals("[loaded]", heard.toString());
        assertTrue(ad.isLoaded());
        String creative = "http://dsp.adserver.example/reposal/media/creative.png";
        // The creative URL is the one in the DSP's HTML bid. Waiting for ImageFiles.isCached shows
        // that the load also downloads the image to disk before show is called.
        Await.until(() -> ImageFiles.isCached(context, creative), 5_000);
    }

    @Test
    public void loadAdFailsOnceForAnUnknownUnitAndForNoFill() throws Exception {
        assertFalse(load("no_such_unit").isLoaded());
        assertEquals("[error]", heard.toString());
        // An unknown unit fails before any request reaches the DSP endpoint.
        assertTrue(StubServer.get().hits("/dsp/dspsdk").isEmpty());
        heard.clear();
        // known to the config, but its floor is above what the DSP bids
        assertFalse(load("premium").isLoaded());
        assertEquals("[error]", heard.toString());
        // Exactly one DSP request was made: the premium unit does ask the DSP, and the bid it gets
        // is then refused, giving a single error.
        assertEquals(1, StubServer.get().hits("/dsp/dspsdk").size());
    }

    @Test
    public void theHtmlIsReadWhereverTheAnchorKeepsItsHref() {
        // The second anchor has no href. The parser must take the href of the anchor that holds
        // one, and the img src inside it.
        InterstitialAdData2 data = VastParser.parseHtmlAd(
                "<div><a target=\"_blank\" href=\"http://t/click\"><img src=\"http://m/creative.png\"/></a><a>more</a></div>");
        assertEquals("http://t/click", data.meta.clickUrl);
        assertEquals("http://m/creative.png", data.meta.pathUrl);
    }

    @Test
    public void showOpensTheCreativeFiresImpressionsAndReportsClickAndClose() throws Exception {
        InterstitialAd ad = load("inter_main");
        ad.show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReposalInterActivity activity = Robolectric.buildActivity(ReposalInterActivity.class, intent).setup().get();
        // The first child of the content view is the ad's root layout. Its child 0 is the creative
        // image and its child 1 is the close control clicked below.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView creative = (ImageView) root.getChildAt(0);
        // Both trackers must show exactly one hit, so firing either one twice would keep this wait
        // from passing.
        Await.until(() -> creative.getDrawable() != null
                && StubServer.get().hits("/reposal/track/inter-impression").size() == 1
                && StubServer.get().hits("/reposal/track/inter-view").size() == 1, 5_000);

        creative.performClick();
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        // The click opens an ACTION_VIEW intent on the click-tracking URL, which carries the unit
        // and an id.
        assertTrue(click.getDataString().contains("/reposal/track/inter-click?unit=inter_main&id="));

        root.getChildAt(1).performClick();
        // All five events arrive in this order; the close was heard and the activity finished
        // after the close control was clicked.
        assertEquals("[loaded, showed, clicked, closed]", heard.toString());
        assertTrue(activity.isFinishing());
    }
}
