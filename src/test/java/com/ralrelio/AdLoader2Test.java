/*
 * Loads the admob_inter interstitial through AdLoader2 and, as the test name says, passes over an
 * unknown and an unfilled item. Only one loaded event is heard. The ad is the ca-inter unit, it is
 * kept in InterstitialAdCache under the slot id, and it shows until closed.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.melvono.VideoXSDKTest;

@RunWith(RobolectricTestRunner.class)
public class AdLoader2Test {

    @Test
    public void anUnknownAndAnUnfilledItemPassToTheNextWhoseAdIsKeptAndShows() throws Exception {
        VideoXSDKTest.start();
        AdApp app = new AdApp();
        AdLoader2.loadInterstitial("admob_inter", app);
        app.await("loaded admob_inter");
        // A single entry means the skipped items sent no error events to the listener.
        assertEquals("[loaded admob_inter]", app.heard.toString());
        assertEquals("ca-inter", app.interstitial.unitId);
        assertSame(app.interstitial, InterstitialAdCache.getInstance().get("admob_inter"));
        assertTrue(app.interstitial.isReady());

        app.interstitial.show();
        app.await("closed admob_inter");
    }
}
