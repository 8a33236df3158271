package mobi.melvono.base;

import android.app.Activity;
import android.os.Bundle;

import com.ralrelio.AdInfoCenter;

/**
 * An activity the SDK starts itself and that shows nothing: networks that need an Activity get
 * this one from ComponentHolder.getNoDisplayActivity(). It moves its own task to the back at once. Its first
 * creation lets AdInfoCenter watch the app's activities, which needs an activity to reach the application.
 */
public class NoDisplayActivity extends Activity {

    private static boolean infoCenterStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.setActivity(this);
        if (!infoCenterStarted) {
            infoCenterStarted = true;
            AdInfoCenter.getInstance().init(getApplicationContext());
        }
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        ComponentHolder.setActivity(null);
        super.onDestroy();
    }
}
