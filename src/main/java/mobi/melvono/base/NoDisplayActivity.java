package mobi.melvono.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity the SDK starts itself and that shows nothing: networks that need an Activity get
 * this one from ComponentHolder.getNoDisplayActivity(). It moves its own task to the back at once.
 */
public class NoDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.setActivity(this);
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        ComponentHolder.setActivity(null);
        super.onDestroy();
    }
}
