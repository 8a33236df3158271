/*
 * Decides whether an upload should be skipped, returning true when no context is given or no
 * active network is connected; a single shared instance is used.
 */
package com.milevio.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether uploads are to be skipped: no context yet, or no connected network.
 */
public class NetworkStateChecker {
    private static final NetworkStateChecker INSTANCE = new NetworkStateChecker();

    public static NetworkStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean shouldSkipUpload(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A present but unconnected network also counts as a reason to skip.
        return info == null || !info.isConnected();
    }
}
