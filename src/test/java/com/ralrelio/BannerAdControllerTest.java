package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.BannerAdListener;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class BannerAdControllerTest {

    @Test
    public void anUnfilledItemPassesToTheNextWhoseBannerGoesIntoTheLayout() throws Exception {
        VideoXSDKTest.start();
        final List<String> heard = new CopyOnWriteArrayList<>();
        final AtomicReference<BannerAdData> loaded = new AtomicReference<>();
        BannerAdController.loadBanner("admob_banner", new BannerAdListener() {
            @Override
            public void onAdLoaded(String slotId, BannerAdData ad) {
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
        assertEquals("[loaded admob_banner]", heard.toString());
        assertSame(loaded.get(), BannerAdCache.getInstance().get("admob_banner"));

        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        loaded.get().addAdView(layout);
        assertEquals(1, layout.getChildCount());
        assertSame(loaded.get().getAdView(), layout.getChildAt(0));
    }
}
