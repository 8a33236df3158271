/*
 * Checks that NativeAdLoader walks a slot's flow until an item fills, and keeps the ad in
 * NativeAdCache until it is rendered. A repeat load of the slot is answered from that cache. It
 * also checks that rendering through the test layout fills the title, subtitle, cover image and
 * rating bar. The static binder maps that layout's view ids and is reused by the other adapter
 * tests.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.base.VideoXNativeMediaView;
import stubserver.StubServer;
import testutil.Await;
import testutil.app.R;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private final AdApp app = new AdApp();

    @Test
    public void anUnknownAndAnUnfilledItemPassToTheNextWhoseAdIsKeptUntilRendered() throws Exception {
        VideoXSDKTest.start();
        NativeAdData ad = app.loadNative("admob_native", binder());
        // Only one callback is heard although earlier flow items did not fill; the ad comes from
        // the item whose unit is ca-native.
        assertEquals("[loaded admob_native]", app.heard.toString());
        assertEquals("ca-native", ad.unitId);
        // The loaded ad is also held in the cache under the slot id.
        assertSame(ad, NativeAdCache.getInstance().get("admob_native"));

        // A second load of the same slot, with a null second argument, adds one more callback and
        // hands back the very same cached ad.
        NativeAdLoader.loadAd("admob_native", null, app);
        assertEquals(2, app.heard.size());
        assertSame(ad, app.nativeAd);

        // the ad's rating of four fills four of the bar's five stars
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Width -1 matches the parent and height -2 wraps the content, so the rendered layout gets
        // real layout params.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        ad.render(container);
        RatingBar stars = container.findViewById(R.id.native_rating);
        assertEquals(5, stars.getNumStars());
        assertEquals(4f, stars.getRating(), 0f);
        // Rendering takes the ad out of the cache.
        assertNull(NativeAdCache.getInstance().get("admob_native"));
    }

    @Test
    public void aLoadedAdRendersIntoTheAppsLayout() throws Exception {
        VideoXSDKTest.start();
        app.loadNative("baidu_native", binder());
        assertEquals("Title of baidu_native_unit", app.renderNative());
        assertEquals("Description of baidu_native_unit", ((TextView) app.nativeContainer.findViewById(R.id.native_subtitle)).getText().toString());
        // The cover is set on the media view's ImageView asynchronously, so the test polls until a
        // drawable appears.
        ImageView cover = ((VideoXNativeMediaView) app.nativeContainer.findViewById(R.id.native_media)).getmImageView();
        Await.until(() -> cover.getDrawable() != null, 5_000);
        // Exactly one request for the cover image reached the stub server.
        assertEquals(1, StubServer.get().hits("/native/baidu_native_unit/image.png").size());
        // After rendering, this slot's cache entry is also gone.
        assertNull(NativeAdCache.getInstance().get("baidu_native"));
    }

    /** The test app's native layout (src/test/res/layout/native_ad.xml). */
    static NativeAdViewBinder binder() {
        return new NativeAdViewBinder.Builder(RuntimeEnvironment.getApplication(), R.layout.native_ad)
                .mediaId(R.id.native_media).iconImageId(R.id.native_icon).adChoicesImageId(R.id.native_ad_choices)
                .titleTextId(R.id.native_title).subtitleTextId(R.id.native_subtitle)
                .callToActionTextId(R.id.native_call_to_action).starRatingBarId(R.id.native_rating).build();
    }
}
