/*
 * Loads admob_banner through AdApp, passing over an unfilled item, as the test name says. It
 * checks that only the loaded event is heard and that the banner is kept in BannerAdCache under
 * its slot id. It also checks that the banner's own view is the single child of the app's layout.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.VideoXSDKTest;

@RunWith(RobolectricTestRunner.class)
public class BannerAdControllerTest {

    @Test
    public void anUnfilledItemPassesToTheNextWhoseBannerGoesIntoTheLayout() throws Exception {
        VideoXSDKTest.start();
        AdApp app = new AdApp();
        FrameLayout layout = app.loadBanner("admob_banner");
        assertEquals("[loaded admob_banner]", app.heard.toString());
        assertSame(app.banner, BannerAdCache.getInstance().get("admob_banner"));
        assertEquals(1, layout.getChildCount());
        // The same view object must be the one placed in the layout, not a copy or a wrapper.
        assertSame(app.banner.getAdView(), layout.getChildAt(0));
    }
}
