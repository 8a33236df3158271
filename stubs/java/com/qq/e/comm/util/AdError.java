/*
 * Stand-in for the GDT (Tencent) ad SDK (com.qq.e; no registry serves it): only the members the adapters call. An ad
 * with a non-empty app id and position id is filled, else the error callback gets a "no ad" error; callbacks go to
 * the main looper.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdError {
    /** The main looper, on which the ads of this stand-in call back. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The error of a request without an app id or position id, else null. */
    public static AdError check(String appId, String posId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return new AdError(5004, "no ad: empty app id or position id");
        }
        return null;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", msg=" + msg + "}";
    }
}
