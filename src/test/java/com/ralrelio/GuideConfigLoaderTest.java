/*
 * Checks that GuideConfigLoader.loadBottomAd answers a slot listener exactly once with the guide
 * items, and answers with a network error when no active network is reported. The listener turns
 * each callback into one line in a list, so each assertion compares the whole sequence of answers.
 * The stub server's hit log shows when the guide video config has been requested.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDK;
import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.GuideConfigBean;
import stubserver.AdHost;
import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class GuideConfigLoaderTest {

    /**
     * Holds each callback as one line; a copy-on-write list lets lines appended on another thread
     * be read by the test without extra locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final VideoXSDK.BottomAdListener listener = new VideoXSDK.BottomAdListener() {
        @Override
        public void onLoadSuccess(String slotId, List<GuideConfigBean.UpdateInfo> updateInfos) {
            // For slot "bottom" with two items this builds "bottom: com.example.notes
            // com.example.maps", so both the order and the count of items are checked.
            StringBuilder names = new StringBuilder(slotId + ":");
            for (GuideConfigBean.UpdateInfo info : updateInfos) {
                names.append(' ').append(info.packageName);
            }
            answers.add(names.toString());
        }

        @Override
        public void onLoadError(String slotId, String message) {
            answers.add(slotId + " error " + message);
        }
    };

    @Test
    public void bottomAdAnswersOnceWithTheGuideItemsAndNeedsANetwork() throws Exception {
        VideoXSDKTest.start();
        long videoAsked = videoRequests();
        GuideConfigLoader.loadBottomAd("bottom", listener);
        // the guide video config is asked for too; its items join the kept ones, with no second answer
        Await.until(() -> !answers.isEmpty() && videoRequests() > videoAsked, 10_000);
        // The extra wait and the main-looper drain give a late second callback time to arrive, so
        // the single-answer assertion below would catch it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[bottom: com.example.notes com.example.maps]", answers.toString());

        answers.clear();
        ConnectivityManager connectivity = (ConnectivityManager) ComponentHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No assertion waits after this load, so the error for a missing active network must reach
        // the listener before loadBottomAd returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GuideConfigLoader.loadBottomAd("bottom", listener);
        assertEquals("[bottom error network error]", answers.toString());
    }

    private static long videoRequests() {
        // Counts requests to the encrypted endpoint whose query asks for func=import_video, which
        // marks the guide video config request.
        return StubServer.get().hits(AdHost.ENCRYPTED).stream().filter(hit -> hit.query.contains("func=import_video")).count();
    }
}
