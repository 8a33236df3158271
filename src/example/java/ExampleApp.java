/*
 * Drives the SDK end to end in one test method and records each callback line in a shared list, so
 * later steps can wait on earlier callbacks by prefix. The steps run in a fixed order. The config
 * must arrive before any ad call, and the rewarded show waits for its load. The final analytics
 * event goes out only after the bottom ad has answered. Robolectric does not build started
 * activities by itself, so launchStartedActivities runs after each call that may start one.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralrelio.AdConfigHolder;
import com.ralrelio.AdLoader2;
import com.ralrelio.GuideConfigLoader;
import com.ralrelio.RewardAdController;
import com.ralrelio.RewardAdEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDK;
import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import mobi.melvono.base.StormAdOption;
import mobi.selnoto.anay.lite.AnalyticsBuilder;
import mobi.selnoto.anay.lite.AnalyticsSdk;
import stubserver.AdHost;
import stubserver.AnalyticsHost;
import stubserver.StubServer;
import testutil.Await;

/**
 * The example app, run under Robolectric by `mvn -B -Pexample test`: starts the stand-in server, starts the
 * analytics and the SDK with their hosts there, loads and shows a rewarded and an interstitial ad, asks for the
 * bottom ad, prints every callback, and at the end the reports that the analytics host received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * The application Robolectric created for this test; shadowOf on it exposes the intents that
     * were started and the granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from callback threads and read by Await's polling loops; a copy-on-write list lets a
     * loop iterate while a callback appends, without a ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void print(String line) {
        heard.add(line);
        System.out.println("[ExampleApp] " + line);
    }

    /** Plays the system's part: creates the activities the SDK asked for; returns the last one. */
    private Activity launchStartedActivities() throws Exception {
        Activity last = null;
        // Drains the queue of started intents: getNextStartedActivity removes one per call and
        // returns null when none is left, so each intent is handled once.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component is an implicit view intent, such as a click target
            // opened by URI; it cannot be built as an activity, so only its data is printed.
            if (intent.getComponent() == null) {
                print("opens " + intent.getDataString());
                continue;
            }
            // Class.forName throws if the class is not on the classpath, and asSubclass throws
            // ClassCastException if it is not an Activity; either one ends the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible, so its
            // onCreate work runs here.
            last = Robolectric.buildActivity(type, intent).setup().get();
            print("activity shown: " + type.getSimpleName());
        }
        return last;
    }

    /** Waits for a callback that starts with one of the prefixes, printing what arrives meanwhile. */
    private void awaitHeard(final String... prefixes) {
        try {
            // Matches any line heard so far, not only new ones, so a prefix that has already
            // arrived returns at once.
            Await.until(() -> {
                for (String line : heard) {
                    for (String prefix : prefixes) {
                        if (line.startsWith(prefix)) {
                            return true;
                        }
                    }
                }
                return false;
            }, 10_000);
        } catch (Throwable timeout) {
            // A timeout is caught and printed rather than failing the test, so the run goes on to
            // the next ad.
            print("no answer yet for " + String.join(" / ", prefixes));
        }
    }

    @Test
    public void run() throws Exception {
        // Grants these permissions so that checks for them pass under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // the device's storage is mounted: the SDK keeps its videos there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Analytics is pointed at the same server's base URL, whose analytics host is read back at
        // the end to count the reports.
        AnalyticsSdk.init(app, new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(StubServer.get().baseUrl())
                .setAppId("demo_app")
                .setUploadInstallAndAds(true)
                .build());
        // Ad requests go to the same server under AdHost.PREFIX, so one server answers both ad and
        // analytics traffic.
        StormAdOption option = new StormAdOption.Builder()
                .setAdHost(StubServer.get().baseUrl() + AdHost.PREFIX)
                .setAppId("demo_app")
                .build();
        VideoXSDK.init(app, option);
        // Builds any activity that init started, so those activities do not mix with the ones the
        // ads start later.
        launchStartedActivities();
        // Waits up to 20 seconds for the config that ad calls depend on; unlike awaitHeard, a
        // timeout here is not caught.
        Await.until(() -> AdConfigHolder.getConfig() != null, 20_000);
        print("ad config arrived: " + AdConfigHolder.getConfig().getSlotList().size() + " slots");

        // The load action passes only a load listener and null for show; the show call below
        // passes the reverse.
        RewardAdController.runAction(app, "reward_main", new AdLoadListener() {
            @Override
            public void onLoad(String slotId) {
                print("rewarded loaded: " + slotId);
            }

            @Override
            public void onError(String slotId, String message) {
                print("rewarded load error: " + slotId + " " + message);
            }
        }, null, RewardAdEngine.ActionType.ACTION_LOAD);
        // If the load fails, this waits the full 10 seconds and the show is still tried.
        awaitHeard("rewarded loaded");
        RewardAdController.runAction(app, "reward_main", null, new AdShowListener() {
            @Override
            public void onStart(String slotId) {
                print("rewarded started: " + slotId);
            }

            @Override
            public void onFinish(String slotId, boolean rewarded) {
                print("rewarded finished: " + slotId + " rewarded=" + rewarded);
            }

            @Override
            public void onError(String slotId, String message) {
                print("rewarded show error: " + slotId + " " + message);
            }
        }, RewardAdEngine.ActionType.ACTION_SHOW);
        // Builds the activity the show started, so its lifecycle runs under Robolectric.
        launchStartedActivities();
        awaitHeard("rewarded started", "rewarded show error");

        // The ad is shown from inside onAdLoaded, so its activity is already started when
        // awaitHeard returns.
        AdLoader2.loadInterstitial("inter_main", new InterAdLoadListener() {
            @Override
            public void onAdLoaded(String slotId, InterstitialAdData ad) {
                print("interstitial loaded: " + slotId + " from " + ad.platform);
                ad.show();
            }

            @Override
            public void onError(String slotId, String message) {
                print("interstitial error: " + slotId + " " + message);
            }

            @Override
            public void onAdClosed(String slotId) {
                print("interstitial closed: " + slotId);
            }

            @Override
            public void onAdClicked(String slotId) {
                print("interstitial clicked: " + slotId);
            }
        });
        // Also stops on an error whose message begins with "flow", so that failure does not cost
        // the full 10 seconds.
        awaitHeard("interstitial loaded", "interstitial error: inter_main flow");
        // Null when no activity was started, for example after a failed load; then no close is
        // simulated and the wait below times out.
        Activity shown = launchStartedActivities();
        if (shown != null) {
            print("the user closes " + shown.getClass().getSimpleName());
            // Simulates the user closing the ad; in ReposalInterActivity, back reports onClosed
            // and finishes.
            shown.onBackPressed();
        }
        awaitHeard("interstitial closed");

        GuideConfigLoader.loadBottomAd("bottom", new VideoXSDK.BottomAdListener() {
            @Override
            public void onLoadSuccess(String slotId, List<GuideConfigBean.UpdateInfo> updateInfos) {
                for (GuideConfigBean.UpdateInfo info : updateInfos) {
                    print("bottom ad " + slotId + ": " + info.title + " (" + info.packageName + ")");
                }
                print("bottom ad answer: " + updateInfos.size() + " items");
            }

            @Override
            public void onLoadError(String slotId, String message) {
                print("bottom ad error " + slotId + ": " + message);
            }
        });
        // The success callback prints the items first and the count line last, so either line
        // marks the end of the answer.
        Await.until(() -> heard.stream().anyMatch(l -> l.startsWith("bottom ad answer") || l.startsWith("bottom ad error")), 20_000);

        // the app's last event goes out after every report before it
        AnalyticsSdk.sendEvent("example", "done", null, null, null, null);
        // A TreeMap keeps the act names sorted, so the printed map has a stable order.
        Map<String, Integer> reports = new TreeMap<>();
        Await.until(() -> {
            // Each poll recounts every body taken so far, so the map is cleared to avoid counting
            // a body twice.
            reports.clear();
            for (String body : AnalyticsHost.taken(AnalyticsHost.EVENTS)) {
                for (JsonElement event : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events")) {
                    // Tallies each event's "act" string; for example, two "show" events and one
                    // "done" give {done=1, show=2}.
                    reports.merge(event.getAsJsonObject().get("act").getAsString(), 1, Integer::sum);
                }
            }
            // Stops once the final event is counted; until then, polling repeats for up to 20
            // seconds.
            return reports.containsKey("done");
        }, 20_000);
        print("analytics host received: " + reports);
        print("done");
    }
}
