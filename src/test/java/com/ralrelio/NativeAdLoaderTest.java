package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private final List<NativeAdData> loaded = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();

    private final NativeAdLoadListener listener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(String slotId, NativeAdData ad) {
            loaded.add(ad);
        }

        @Override
        public void onError(String slotId, String message) {
            errors.add(slotId + ": " + message);
        }

        @Override
        public void onAdClicked(String slotId) {
        }
    };

    @Test
    public void aFilledAdIsKeptAndGivenAgainUntilRendered() throws Exception {
        VideoXSDKTest.start();
        NativeAdLoader.loadAd("admob_native", null, listener);
        Await.until(() -> loaded.size() == 1, 5_000);
        assertEquals("[]", errors.toString());
        NativeAdData ad = loaded.get(0);
        assertEquals("ca-native", ad.unitId);
        assertSame(ad, NativeAdCache.getInstance().get("admob_native"));

        NativeAdLoader.loadAd("admob_native", null, listener);
        assertSame(ad, loaded.get(1));

        AdManager.getInstance().markRendered("admob_native");
        assertNull(NativeAdCache.getInstance().get("admob_native"));
    }
}
