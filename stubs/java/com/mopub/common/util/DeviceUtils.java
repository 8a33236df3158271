/*
 * Stand-in for MoPub's com.mopub.common.util.DeviceUtils (the MoPub SDK is not served by a registry):
 * only the member the SDK calls.
 */
package com.mopub.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
