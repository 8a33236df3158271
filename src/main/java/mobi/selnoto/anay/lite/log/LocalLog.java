/*
 * Picks each log line's tag from the call stack. The first frame outside LocalLog names the
 * caller; that class, or its nearest enclosing class, supplies the tag through LocalLogTag.
 * Otherwise the global tag is used. Warnings and errors always print, and debug lines print only
 * after setDebugMode(true).
 */
package mobi.selnoto.anay.lite.log;

import android.util.Log;

/**
 * The analytics part's log: writes to android.util.Log under the calling class's {@link LocalLogTag},
 * else the global tag; debug lines only in debug mode.
 */
public final class LocalLog {
    private static String globalTag = "LocalLog";
    private static boolean debug;

    private LocalLog() {
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(callerTag(), msg);
        }
    }

    public static void w(String msg) {
        Log.w(callerTag(), msg);
    }

    public static void e(String msg) {
        Log.e(callerTag(), msg);
    }

    private static String callerTag() {
        // Only the first frame outside LocalLog is examined. If neither it nor its enclosing
        // classes carry a tag, the global tag is returned without looking deeper. An anonymous
        // Runnable in StatService thus resolves to StatService's tag.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(LocalLog.class.getName())) {
                continue;
            }
            try {
                // Loading with initialize set to false avoids running the caller's static
                // initialisers just to read an annotation.
                for (Class<?> c = Class.forName(frame.getClassName(), false, LocalLog.class.getClassLoader());
                        c != null; c = c.getEnclosingClass()) {
                    LocalLogTag tag = c.getAnnotation(LocalLogTag.class);
                    if (tag != null) {
                        return tag.value();
                    }
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // fall through to the global tag
            }
            return globalTag;
        }
        return globalTag;
    }
}
