package mobi.melvono.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** The application context the SDK was started with, a main-thread handler and the SDK's blank activity. */
public class ComponentHolder {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static Context context;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static boolean starting;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        getNoDisplayActivity();
    }

    public static Context getContext() {
        return context;
    }

    static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
        starting = false;
    }

    /** The running NoDisplayActivity; while there is none it is started (once), and null is returned. */
    public static Activity getNoDisplayActivity() {
        Activity current = activity.get();
        if (current != null && !current.isFinishing()) {
            return current;
        }
        if (context != null && !starting) {
            starting = true;
            Intent intent = new Intent(context, NoDisplayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
        return null;
    }
}
