package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AdLoader2Test {

    @Test
    public void anUnfilledItemPassesToTheNextWhoseAdIsKeptAndShows() throws Exception {
        VideoXSDKTest.start();
        final List<String> heard = new CopyOnWriteArrayList<>();
        final AtomicReference<InterstitialAdData> loaded = new AtomicReference<>();
        AdLoader2.loadInterstitial("admob_inter", new InterAdLoadListener() {
            @Override
            public void onAdLoaded(String slotId, InterstitialAdData ad) {
                heard.add("loaded " + slotId);
                loaded.set(ad);
            }

            @Override
            public void onError(String slotId, String message) {
                heard.add("error " + slotId + ": " + message);
            }

            @Override
            public void onAdClosed(String slotId) {
                heard.add("closed " + slotId);
            }

            @Override
            public void onAdClicked(String slotId) {
                heard.add("clicked " + slotId);
            }
        });
        Await.until(() -> loaded.get() != null, 5_000);
        assertEquals("[loaded admob_inter]", heard.toString());
        assertEquals("ca-inter", loaded.get().unitId);
        assertSame(loaded.get(), InterstitialAdCache.getInstance().get("admob_inter"));
        assertTrue(loaded.get().isReady());

        loaded.get().show();
        Await.until(() -> heard.contains("closed admob_inter"), 5_000);
    }
}
