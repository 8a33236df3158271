import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralrelio.AdConfigHolder;
import com.ralrelio.GuideConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDK;
import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;
import stubserver.AdHost;
import stubserver.StubServer;
import testutil.Await;

/**
 * The example app, run under Robolectric by `mvn -B -Pexample test`: starts the stand-in server, starts the SDK
 * with its ad host there, asks for the bottom ad, and prints every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void print(String line) {
        heard.add(line);
        System.out.println("[ExampleApp] " + line);
    }

    /** Plays the system's part: creates the activities the SDK asked for. */
    private void launchStartedActivities() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(type, intent).setup();
            print("activity started: " + type.getSimpleName());
        }
    }

    @Test
    public void run() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        StormAdOption option = new StormAdOption.Builder()
                .setAdHost(StubServer.get().baseUrl() + AdHost.PREFIX)
                .setAppId("demo_app")
                .build();
        VideoXSDK.init(app, option);
        launchStartedActivities();
        Await.until(() -> AdConfigHolder.getConfig() != null, 20_000);
        print("ad config arrived: " + AdConfigHolder.getConfig().getSlotList().size() + " slots");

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
        Await.until(() -> heard.stream().filter(l -> l.startsWith("bottom ad answer") || l.startsWith("bottom ad error")).count() == 2, 20_000);
        print("done");
    }
}
