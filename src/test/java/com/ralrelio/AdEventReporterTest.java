/*
 * Checks that analytics events reach AnalyticsHost: a mediation operate-start event, plus an Admob
 * interstitial's impression and click. AnalyticsSdk is pointed at StubServer's base URL, then the
 * ad SDK and AdInfoCenter start on this test's application. The helper taken collects uploaded
 * events by their act name. The test polls until the uploads arrive, then checks the labels, the
 * id and the extra JSON, and that the click's bidid matches the impression's.
 */
package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.selnoto.anay.lite.AnalyticsBuilder;
import mobi.selnoto.anay.lite.AnalyticsSdk;
import stubserver.AnalyticsHost;
import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    /**
     * Each upload body is JSON with an "events" array. Events are matched on their "act" field and
     * skipped when they lack one, and the result keeps the upload order.
     */
    private static List<JsonObject> taken(String act) {
        List<JsonObject> found = new ArrayList<>();
        for (String body : AnalyticsHost.taken(AnalyticsHost.EVENTS)) {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (event.has("act") && act.equals(event.get("act").getAsString())) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    @Test
    public void mediationEventsAndAnInterstitialsImpressionAndClickReachTheAnalyticsHost() throws Exception {
        // Resets the recorded uploads so that events from earlier tests are not counted.
        AnalyticsHost.reset();
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(StubServer.get().baseUrl()).setAppId("demo-app").setUploadInstallAndAds(true).build());
        AdApp.start();
        // AdInfoCenter watches the activities of this test's application
        AdInfoCenter.getInstance().init(RuntimeEnvironment.getApplication());
        // Sets the network type to LTE so that the impression's extra reports conn as "lte", as
        // asserted below.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        AdEventReporter.reportRewardOperateStart("reward_main", "try", "ACTION_LOAD");
        AdInfoCenter.getInstance().clearCache();
        // After clearCache there is no impression to tie a click to, so nothing is sent. The
        // closing check of exactly one ares_med_click depends on this.
        AdInfoCenter.getInstance().reportData("ares_med_click"); // no impression yet: nothing to send

        // Admob's interstitial shows while its activity is up
        Activity adActivity = Robolectric.buildActivity(AdActivity.class).setup().get();
        AdApp app = new AdApp();
        app.loadAndShowInterstitial("admob_inter");
        // Waits for both the operate-start event and the impression before the click, so the click
        // has an impression to refer to.
        Await.until(() -> !taken("reward_ad_operate_start").isEmpty() && !taken("ares_med_impression").isEmpty(), 10_000);
        ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        app.await("clicked admob_inter");
        Await.until(() -> !taken("ares_med_click").isEmpty(), 10_000);

        JsonObject start = taken("reward_ad_operate_start").get(0);
        assertEquals("mediation", start.get("cat").getAsString());
        assertEquals("reward_main", start.get("lab").getAsString());
        assertEquals("7", start.get("eid").getAsString());
        JsonObject impression = taken("ares_med_impression").get(0);
        assertEquals("send_reward_info", impression.get("lab").getAsString());
        JsonObject extra = JsonParser.parseString(impression.get("extra").getAsString()).getAsJsonObject();
        assertEquals("admob", extra.get("network").getAsString());
        assertEquals("interstitial", extra.get("crttype").getAsString());
        assertTrue(extra.has("osv"));
        assertEquals("lte", extra.get("conn").getAsString());
        JsonObject click = JsonParser.parseString(taken("ares_med_click").get(0).get("extra").getAsString()).getAsJsonObject();
        // The click carries the same bidid as the impression, which ties the two events together.
        assertEquals(extra.get("bidid").getAsString(), click.get("bidid").getAsString());
        assertEquals(1, taken("ares_med_click").size());
    }
}
