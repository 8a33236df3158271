package ad.com.rewardsdk.net.task;

import ad.com.rewardsdk.net.HttpClient;

import android.os.AsyncTask;

/**
 * Sends one tracking GET off the main thread; the answer is ignored.
 */
public class ClickTrackTask extends AsyncTask {

    private String url;

    public ClickTrackTask(String url) {
        super();
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return HttpClient.httpGet(url);
    }
}
