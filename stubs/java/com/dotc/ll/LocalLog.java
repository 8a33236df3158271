/*
 * Stand-in for the outside log library com.dotc.ll (no registry serves it): writes to android.util.Log,
 * tagged with the calling method's or class's @LocalLogTag.
 */
package com.dotc.ll;

import android.util.Log;

import java.lang.reflect.Method;

public final class LocalLog {
    private static final String DEFAULT_TAG = "LocalLog";

    private LocalLog() {
    }

    public static void d(String msg) {
        Log.d(callerTag(), msg);
    }

    public static void d(String format, Object... args) {
        Log.d(callerTag(), String.format(format, args));
    }

    public static void w(String msg) {
        Log.w(callerTag(), msg);
    }

    public static void w(String format, Object... args) {
        Log.w(callerTag(), String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(callerTag(), msg);
    }

    /** The tag of the first caller outside this class: its method's @LocalLogTag, else its class's (or an outer one's). */
    static String callerTag() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(LocalLog.class.getName())) {
                continue;
            }
            try {
                Class<?> cls = Class.forName(frame.getClassName(), false, LocalLog.class.getClassLoader());
                for (Method method : cls.getDeclaredMethods()) {
                    LocalLogTag tag = method.getAnnotation(LocalLogTag.class);
                    if (tag != null && method.getName().equals(frame.getMethodName())) {
                        return tag.value();
                    }
                }
                for (Class<?> c = cls; c != null; c = c.getEnclosingClass()) {
                    LocalLogTag tag = c.getAnnotation(LocalLogTag.class);
                    if (tag != null) {
                        return tag.value();
                    }
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // fall through to the default tag
            }
            return DEFAULT_TAG;
        }
        return DEFAULT_TAG;
    }
}
