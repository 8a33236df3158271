package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.base.VideoXNativeMediaView;
import stubserver.StubServer;
import testutil.Await;
import testutil.app.R;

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

    @Test
    public void aLoadedAdRendersIntoTheAppsLayout() throws Exception {
        VideoXSDKTest.start();
        Context app = RuntimeEnvironment.getApplication();
        NativeAdLoader.loadAd("baidu_native", binder(), listener);
        Await.until(() -> loaded.size() == 1, 5_000);

        FrameLayout container = new FrameLayout(app);
        loaded.get(0).render(container);
        assertEquals("Title of baidu_native_unit", ((TextView) container.findViewById(R.id.native_title)).getText().toString());
        assertEquals("Description of baidu_native_unit", ((TextView) container.findViewById(R.id.native_subtitle)).getText().toString());
        ImageView cover = ((VideoXNativeMediaView) container.findViewById(R.id.native_media)).getmImageView();
        Await.until(() -> cover.getDrawable() != null, 5_000);
        assertEquals(1, StubServer.get().hits("/native/baidu_native_unit/image.png").size());
        assertNull(NativeAdCache.getInstance().get("baidu_native"));
    }

    /** The test app's native layout (src/test/res/layout/native_ad.xml). */
    static NativeAdViewBinder binder() {
        return new NativeAdViewBinder.Builder(RuntimeEnvironment.getApplication(), R.layout.native_ad)
                .mediaId(R.id.native_media).iconImageId(R.id.native_icon).adChoicesImageId(R.id.native_ad_choices)
                .titleTextId(R.id.native_title).subtitleTextId(R.id.native_subtitle)
                .callToActionTextId(R.id.native_call_to_action).build();
    }
}
