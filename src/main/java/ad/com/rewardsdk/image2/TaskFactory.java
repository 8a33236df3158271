/*
 * Builds a BitmapTask for a url scheme from the classes registered in tasksByScheme, returning
 * null when the scheme has no class or the class cannot be created.
 */
package ad.com.rewardsdk.image2;

import android.os.Handler;

import java.util.HashMap;

public class TaskFactory {
    public final static HashMap<String, Class<? extends BitmapTask>> tasksByScheme =
            new HashMap<String, Class<? extends BitmapTask>>();

    public static BitmapTask create(String scheme, Handler handler, String uri) {
        Class<? extends BitmapTask> cls = tasksByScheme.get(scheme);
        if (cls == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; handler and url are set
            // afterwards through setters.
            BitmapTask task = cls.newInstance();
            task.setHandler(handler);
            task.setUrl(uri);
            return task;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
