/*
 * Drives AnalyticsSdk end to end against the StubServer's analytics paths and checks what the
 * server took. Each test resets the hit log, AnalyticsHost and Whitelist.ignoreActs, then inits
 * the SDK. AnalyticsHost.setFailing makes the server refuse uploads so events stay stored, and
 * turning it off lets the next sync deliver them. The taken helpers flatten each accepted body's
 * events array into JSON objects and filter them by field. awaitHit counts requests whether they
 * were taken or refused. logged searches Robolectric's captured log for what the attribution and
 * crash-report starters write.
 */
package mobi.selnoto.anay.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milevio.tasks.ConfigManager;
import com.milevio.tasks.EventStore;
import com.milevio.tasks.ProcessUtil;
import com.milevio.tasks.ServerConfig;
import com.milevio.tasks.Whitelist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AnalyticsHost;
import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stub server is shared by every test in the JVM, so its hits, AnalyticsHost's state
        // and the static ignored-page list are reset here.
        server = StubServer.get();
        server.clearHits();
        AnalyticsHost.reset();
        Whitelist.ignoreActs = null;
    }

    /**
     * installAndAds turns on upload of the install report and of ad events; when it is off, those
     * stay local.
     */
    private void start(boolean installAndAds) {
        AnalyticsSdk.init(app, new AnalyticsBuilder.Builder().setAnalyticsUrl(server.baseUrl())
                .setAppId("app1").setUploadInstallAndAds(installAndAds).build());
    }

    /** The events the path took, in the order taken. */
    private static List<JsonObject> taken(String path) {
        // For bodies {"events":[a,b]} then {"events":[c]} the result is a, b, c, in the order the
        // server took them.
        List<JsonObject> events = new ArrayList<>();
        for (String body : AnalyticsHost.taken(path)) {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events")) {
                events.add(e.getAsJsonObject());
            }
        }
        return events;
    }

    private static List<JsonObject> takenWith(String path, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : taken(path)) {
            // Events without the field are skipped rather than failing, and the field's string
            // form must equal the value exactly.
            if (e.has(field) && value.equals(e.get(field).getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    /** Waits until a request that reached the path carried the text (taken or refused). */
    private void awaitHit(final String path, final String text, final int times) throws Exception {
        // The text is matched as a substring of each request body, so refused attempts count too,
        // and each request counts at most once.
        Await.until(() -> {
            int n = 0;
            for (StubServer.Hit hit : server.hits(path)) {
                n += hit.bodyText().contains(text) ? 1 : 0;
            }
            return n >= times;
        }, 10000);
    }

    private static boolean logged(String tag, String text) {
        // True if any line captured under the tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startKeepsServerConfigAndStartsAttributionAndCrashReports() throws Exception {
        // The positional init passes the attribution key, traffic, store, crash-report id, app id
        // and the two cipher names; config and both starters finish asynchronously, hence the
        // wait.
        AnalyticsSdk.init(app, server.baseUrl(), "af-key", "traffic", "store", "bugly-1", "app1", "enc", "dec");
        Await.until(() -> ConfigManager.getInstance(app).getServerConfig() != null
                && logged("AppsFlyer", "customerUserId") && logged("CrashReport", "userId"), 10000);
        ServerConfig config = ConfigManager.getInstance(app).getServerConfig();
        // The stored base URL is the server's base URL with one trailing slash removed.
        assertEquals(server.baseUrl().replaceAll("/$", ""), config.getBaseUrl());
        assertEquals("app1", config.getAppId());
        assertTrue(logged("AppsFlyer", "startTracking af-key"));
        assertTrue(logged("AppsFlyer", "trackAppLaunch af-key"));
        assertTrue(logged("CrashReport", "init bugly-1"));
        // The crash report's user id is the GUID that BaseDataProvider gives the app.
        assertTrue(logged("CrashReport", "userId " + BaseDataProvider.getGuid(app)));
    }

    @Test
    public void eventsUploadInBatchesOfFiftyAndStayUntilTaken() throws Exception {
        start(false);
        try {
            // An empty category throws IllegalArgumentException at once, before anything is
            // stored.
            AnalyticsSdk.sendEvent("", "level", null, null, null, null);
            fail("an empty category is refused");
        } catch (IllegalArgumentException expected) {
            // nothing is sent
        }
        // While uploads are refused, 60 level events and after_all are stored; waiting for a
        // refused request carrying after_all shows they were all queued before the server
        // recovers.
        AnalyticsHost.setFailing(true);
        for (int i = 0; i < 60; i++) {
            AnalyticsSdk.sendEvent("game", "level_" + i, "lab", String.valueOf(i), null, null);
        }
        AnalyticsSdk.sendCountableEvent("game", "after_all", null, null, 1);
        awaitHit(AnalyticsHost.EVENTS, "after_all", 1);
        AnalyticsHost.setFailing(false);
        // One more event after recovery triggers a sync; waiting for level_60 alone is enough,
        // because the checks below demand every earlier event too.
        AnalyticsSdk.sendEvent("game", "level_60", "lab", "60", null, null);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "level_60").isEmpty(), 10000);

        // All 62 stored events cannot fit one batch: no body may carry more than 50, and at least
        // one must carry exactly 50.
        boolean fullBatch = false;
        for (String body : AnalyticsHost.taken(AnalyticsHost.EVENTS)) {
            int size = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events").size();
            assertTrue(size <= 50);
            fullBatch |= size == 50;
        }
        assertTrue(fullBatch);
        // Each level_i from 0 to 60 must be taken exactly once with cat game and val i, so retries
        // after refusal must not duplicate.
        for (int i = 0; i <= 60; i++) {
            List<JsonObject> sent = takenWith(AnalyticsHost.EVENTS, "act", "level_" + i);
            assertEquals("level_" + i + " taken once", 1, sent.size());
            assertEquals("game", sent.get(0).get("cat").getAsString());
            assertEquals(String.valueOf(i), sent.get(0).get("val").getAsString());
        }
        // The refused empty-category event never reached the server.
        assertTrue(takenWith(AnalyticsHost.EVENTS, "cat", "").isEmpty());
    }

    @Test
    public void countEventsAddUpPerEventAndUploadWithCountAndTime() throws Exception {
        start(false);
        // With uploads refused, the buy counts 2 and 3 must sum into one stored buy of 5, and view
        // starts at 1; after recovery the second view makes it 2.
        AnalyticsHost.setFailing(true);
        AnalyticsSdk.sendCountableEvent("shop", "buy", "sword", null, 2);
        AnalyticsSdk.sendCountableEvent("shop", "buy", "sword", null, 3);
        AnalyticsSdk.sendCountableEvent("shop", "view", "sword", null, 1);
        awaitHit(AnalyticsHost.EVENTS, "view", 1);
        AnalyticsHost.setFailing(false);
        AnalyticsSdk.sendCountableEvent("shop", "view", "sword", null, 1);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "view").isEmpty(), 10000);

        List<JsonObject> buy = takenWith(AnalyticsHost.EVENTS, "act", "buy");
        assertEquals(1, buy.size());
        assertEquals(5, buy.get(0).get("count").getAsInt());
        assertEquals("sword", buy.get(0).get("lab").getAsString());
        // A countable event carries a positive timestamp.
        assertTrue(buy.get(0).get("timestamp").getAsLong() > 0);
        List<JsonObject> view = takenWith(AnalyticsHost.EVENTS, "act", "view");
        assertEquals(1, view.size());
        assertEquals(2, view.get(0).get("count").getAsInt());
    }

    @Test
    public void immediateEventUploadsAtOnceAndWaitsForTheNextSyncWhenRefused() throws Exception {
        start(false);
        // An immediate event is taken without waiting for other events, and its category gains the
        // imme_ prefix, so pay becomes imme_pay.
        AnalyticsSdk.sendEventImmediately("pay", "paid", "gold", "1", null, null);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "paid").isEmpty(), 10000);
        assertEquals("imme_pay", takenWith(AnalyticsHost.EVENTS, "act", "paid").get(0).get("cat").getAsString());

        AnalyticsHost.setFailing(true);
        AnalyticsSdk.sendEventImmediately("pay", "refused", "gold", "2", null, null);
        // Waits until two requests carrying "refused" have been made while refused; after recovery
        // it must still be taken exactly once.
        awaitHit(AnalyticsHost.EVENTS, "refused", 2);
        AnalyticsHost.setFailing(false);
        AnalyticsSdk.sendEvent("pay", "next", null, null, null, null);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "next").isEmpty(), 10000);
        assertEquals(1, takenWith(AnalyticsHost.EVENTS, "act", "refused").size());
        // The event paid, already taken, is not sent again with the next sync.
        assertEquals(1, takenWith(AnalyticsHost.EVENTS, "act", "paid").size());
    }

    @Test
    public void adAndRealActiveEventsGoWithTheEventsAndCarryTheProperties() throws Exception {
        start(true);
        // The property is set before either event is sent, and both events must carry it under
        // properties.
        AnalyticsSdk.setProperty("vip", "gold");
        Map<String, String> info = new HashMap<>();
        info.put("network", "admob");
        // The info map arrives as a JSON string in extra, and the last argument arrives as eid.
        AnalyticsSdk.sendAdEvent("mediation", "ares_med_click", "send_reward_info", info, "segment-1");
        AnalyticsSdk.sendRealActiveEvent();
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "real_active").isEmpty()
                && !takenWith(AnalyticsHost.EVENTS, "act", "ares_med_click").isEmpty()
                && !AnalyticsHost.taken(AnalyticsHost.INSTALL).isEmpty(), 10000);

        JsonObject ad = takenWith(AnalyticsHost.EVENTS, "act", "ares_med_click").get(0);
        assertEquals("segment-1", ad.get("eid").getAsString());
        assertEquals("admob", JsonParser.parseString(ad.get("extra").getAsString()).getAsJsonObject()
                .get("network").getAsString());
        assertEquals("gold", ad.getAsJsonObject("properties").get("vip").getAsString());
        JsonObject active = takenWith(AnalyticsHost.EVENTS, "act", "real_active").get(0);
        assertEquals("gold", active.getAsJsonObject("properties").get("vip").getAsString());
    }

    @Test
    public void adEventsAndInstallReportStayLocalWhileTheFlagIsOff() throws Exception {
        start(false);
        // With the flag off, the ad event is not uploaded while a plain event sent after it is,
        // and no install request is made at all.
        AnalyticsSdk.sendAdEvent("mediation", "ares_med_impression", "send_reward_info", null, null);
        AnalyticsSdk.sendEvent("game", "after_ad", null, null, null, null);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "after_ad").isEmpty(), 10000);
        assertTrue(takenWith(AnalyticsHost.EVENTS, "act", "ares_med_impression").isEmpty());
        assertTrue(server.hits(AnalyticsHost.INSTALL).isEmpty());
    }


    @Test
    public void aRetryStartOfTheServiceUploadsWhatIsStored() throws Exception {
        start(false);
        // A refused upload leaves the event stored, and starting StatService with task event_task
        // must upload it.
        AnalyticsHost.setFailing(true);
        AnalyticsSdk.sendEvent("game", "stored", null, null, null, null);
        awaitHit(AnalyticsHost.EVENTS, "stored", 1);
        AnalyticsHost.setFailing(false);
        // Flags 0 and start id 1 are passed, as a system start would pass them.
        Robolectric.buildService(StatService.class, new Intent().putExtra("task", "event_task")).startCommand(0, 1);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "stored").isEmpty(), 10000);
    }

    /**
     * These activities exist only for the page test, which tells them apart by class name.
     */
    public static class ShownActivity extends Activity {
    }

    public static class SplashActivity extends Activity {
    }

    @Test
    public void pageLifeAndProcessUpTimeAreReportedButNotForIgnoredPages() throws Exception {
        // With "Splash" in ignoreActs, only ShownActivity's page events may reach the page-life
        // path.
        AnalyticsSdk.init(app, new AnalyticsBuilder.Builder().setAnalyticsUrl(server.baseUrl())
                .setIgnoreActs(new String[]{"Splash"}).build());
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        Robolectric.buildActivity(ShownActivity.class).setup().pause().stop();
        final String shown = ShownActivity.class.getName();
        // Setting up, pausing and stopping each activity produces page events; the test waits for
        // two of ShownActivity and two up-time reports.
        Await.until(() -> takenWith(AnalyticsHost.PAGE_LIFE, "pageName", shown).size() == 2
                && taken(AnalyticsHost.UP_TIME).size() == 2, 10000);

        // Both page-life events belong to ShownActivity, so the ignored splash added none.
        assertEquals(2, taken(AnalyticsHost.PAGE_LIFE).size());
        List<JsonObject> pages = takenWith(AnalyticsHost.PAGE_LIFE, "pageName", shown);
        // The first event has type 0 and a positive timestamp; the second has type 1 and a
        // duration.
        assertEquals(0, pages.get(0).get("type").getAsInt());
        assertTrue(pages.get(0).get("timestamp").getAsLong() > 0);
        assertEquals(1, pages.get(1).get("type").getAsInt());
        assertTrue(pages.get(1).has("duration"));
        for (JsonObject upTime : taken(AnalyticsHost.UP_TIME)) {
            // Every up-time report names the current process.
            assertEquals(ProcessUtil.getCurrentProcessName(), upTime.get("processName").getAsString());
        }
    }

    @Test
    public void installReportGoesOutOncePerDay() throws Exception {
        // The key under which the event DAO keeps the last install-report date.
        final String key = "db_install_task_install_date";
        final EventStore.EventDao dao = EventStore.getDao(app);
        start(true);
        for (int i = 0; i < 3; i++) {
            AnalyticsSdk.sendEvent("game", "start_" + i, null, null, null, null);
        }
        // With the flag on, starting sends one install report, stores its date, and the events
        // sent alongside still arrive.
        Await.until(() -> dao.getInstallDate(key) != null
                && !takenWith(AnalyticsHost.EVENTS, "act", "start_2").isEmpty(), 10000);
        assertEquals(1, AnalyticsHost.taken(AnalyticsHost.INSTALL).size());
        JsonObject report = JsonParser.parseString(AnalyticsHost.taken(AnalyticsHost.INSTALL).get(0))
                .getAsJsonObject();
        assertEquals(app.getPackageName(), report.get("packageName").getAsString());
        assertEquals("app1", report.get("appId").getAsString());

        // 3 × 24 × 3600 × 1000 = 259,200,000 ms backdates the stored date three days, which makes
        // the report due again.
        final String daysAgo = String.valueOf(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        dao.saveInstallDate(key, daysAgo);
        AnalyticsSdk.performInstall(app);
        // Two calls in a row must send only one more report, because the first call stores a fresh
        // date.
        AnalyticsSdk.performInstall(app);
        Await.until(() -> AnalyticsHost.taken(AnalyticsHost.INSTALL).size() >= 2, 10000);
        AnalyticsSdk.sendEvent("game", "after_install", null, null, null, null);
        Await.until(() -> !takenWith(AnalyticsHost.EVENTS, "act", "after_install").isEmpty(), 10000);
        // A later event has been taken and the count is still two, so the second call sent
        // nothing.
        assertEquals(2, AnalyticsHost.taken(AnalyticsHost.INSTALL).size());
    }
}
