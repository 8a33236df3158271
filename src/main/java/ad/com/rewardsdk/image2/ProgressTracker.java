/*
 * Singleton map from url to the latest download fraction reported by ImageDownloader; each report
 * overwrites the last.
 */
package ad.com.rewardsdk.image2;

import java.util.HashMap;

public class ProgressTracker {
    private static ProgressTracker instance;

    public static synchronized ProgressTracker getInstance(){
        if(instance==null){
            instance = new ProgressTracker();
        }
        return instance;
    }
    private final HashMap<String,Float> progressMap;

    private ProgressTracker() {
        progressMap = new HashMap<String, Float>();
    }

    public void setProgress(String url, float percentage) {
        try {
            // Null urls are ignored, and any exception from the map is swallowed.
            if (url == null) return;
            progressMap.put(url, percentage);
        } catch (Exception ex) {
            //ignored
        }
    }
}
