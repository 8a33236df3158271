package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.VideoXSDKTest;
import mobi.selnoto.anay.lite.AnalyticsBuilder;
import mobi.selnoto.anay.lite.AnalyticsSdk;
import stubserver.AnalyticsHost;
import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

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
    public void mediationEventsAndAdInfosReachTheAnalyticsHost() throws Exception {
        AnalyticsHost.reset();
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(StubServer.get().baseUrl()).setAppId("demo-app").setUploadInstallAndAds(true).build());
        VideoXSDKTest.start();

        AdEventReporter.reportRewardOperateStart("reward_main", "try", "ACTION_LOAD");

        final AdInfoCenter center = AdInfoCenter.getInstance();
        center.clearCache();
        center.reportData2("ares_med_click"); // no impression yet: nothing to send
        Map<String, String> info = new HashMap<>();
        info.put("platform", "admob");
        info.put("type", "interstitial");
        info.put("sessionid", "session-1");
        info.put("action", "ares_med_impression");
        center.setAdInfo(info);
        Await.until(() -> center.pendingReport.size() == 4, 5_000);
        center.reportData2("ares_med_impression");
        center.reportData2("ares_med_click");

        Await.until(() -> !taken("reward_ad_operate_start").isEmpty() && !taken("ares_med_impression").isEmpty()
                && !taken("ares_med_click").isEmpty(), 10_000);
        JsonObject start = taken("reward_ad_operate_start").get(0);
        assertEquals("mediation", start.get("cat").getAsString());
        assertEquals("reward_main", start.get("lab").getAsString());
        assertEquals("7", start.get("eid").getAsString());
        JsonObject impression = taken("ares_med_impression").get(0);
        assertEquals("send_reward_info", impression.get("lab").getAsString());
        JsonObject extra = JsonParser.parseString(impression.get("extra").getAsString()).getAsJsonObject();
        assertEquals("admob", extra.get("network").getAsString());
        assertEquals("session-1", extra.get("bidid").getAsString());
        assertTrue(extra.has("osv"));
        assertEquals(1, taken("ares_med_click").size());
    }
}
