package com.ralrelio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** The app's side of the signature check: the package name and the MD5 of its signing certificates. */
public class SignUtil {

    public static String buildToken(Context context) {
        StringBuilder token = new StringBuilder(context.getPackageName()).append(':');
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    token.append(Md5Utils.md5Hex(signature.toCharsString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token.toString();
    }
}
