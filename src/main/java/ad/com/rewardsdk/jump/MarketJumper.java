/*
 * A jumper stores the context, the listener, url and jumpUrl; the tag, source, extra, packageName
 * and referrer arguments are not kept. start calls the listener at once, so it needs a non-null
 * listener. A null jumpUrl makes resolve fail, and the listener then hears onJumpFailed. openUri
 * uses only its own arguments.
 */
package ad.com.rewardsdk.jump;

import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an ad's click target. start() follows the redirects of the jump URL off the main thread until
 * it reaches a page or a non-web link (a store link), opens that, and reports to the listener on the
 * main thread; openUri opens a URL as it is.
 */
public class MarketJumper {

    /**
     * Caps the hops followed; after ten redirects, the URL reached is returned as the target even
     * if it would redirect again.
     */
    private static final int MAX_REDIRECTS = 10;

    private Context context;
    private JumpListener listener;
    private String url;
    private String jumpUrl;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MarketJumper(Context context, JumpListener listener, String tag, String url, String source,
                        String extra, String packageName, String referrer, String jumpUrl) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.jumpUrl = jumpUrl;
    }

    public void start() {
        // Pending is reported on the caller's thread before any network work starts.
        listener.onJumpPending();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String target = resolve(jumpUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure covers both an unresolved chain and no app to open the target;
                        // the message carries the url field, not the resolved target, and request
                        // codes are always 0.
                        if (target != null && openUri(context, target)) {
                            listener.onJumpSuccess(target, 0);
                        } else {
                            listener.onJumpFailed(0, "jump failed: " + url, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /** @return the end of the redirect chain, or null when it cannot be followed */
    private static String resolve(String start) {
        String current = start;
        try {
            // The loop stops at the first URL that does not start with "http", such as a
            // store-scheme link, and returns it as it is.
            for (int i = 0; i < MAX_REDIRECTS && current.startsWith("http"); i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
                // Redirects are followed by hand, so that Location values that are not web links
                // can still be reached.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                // A code outside the 3xx range, or a 3xx without Location, ends the chain at the
                // current URL: a 302 with a Location continues, a 200 stops.
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                // Resolves a relative Location against the current URL; for example, a path like
                // /next keeps the current scheme and host.
                current = new URL(new URL(current), location).toString();
            }
            return current;
        } catch (Exception e) {
            // Any failure, including a null start or an unreachable host, yields null, which start
            // reports as a failed jump.
            Logger.logDebug(LogCategory.MARKET, "resolve failed:" + e.getMessage());
            return null;
        }
    }

    public boolean openUri(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity, such as the application context the
        // interstitial activity passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logDebug(LogCategory.MARKET, "no activity for " + url);
            return false;
        }
    }
}
