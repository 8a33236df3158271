/*
 * Writes Android log lines in two families. Category logs use the tag "VC--" plus the category's
 * toString and are dropped when that string is blank. Reposal logs use a fixed tag and are written
 * only when forceDebug is set or a file named reposal existed in external storage when the class
 * loaded.
 */
package ad.com.rewardsdk.image;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {

    /**
     * Checked once, at class load; adding or deleting the file later has no effect until the
     * process restarts.
     */
    private static boolean debugFile = hasDebugFile();
    private static boolean forceDebug = false;

    public static void logDebug(LogCategory category, String info) {
        if (isBlank(category.toString())) {
            return;
        }
        Log.d("VC--" + category.toString(), info);
    }

    public static void logError(LogCategory category, String info) {
        if (isBlank(category.toString())) {
            return;
        }
        Log.e("VC--" + category.toString(), info);
    }

    public static void logReposalDebug(String info) {
        if (forceDebug || debugFile) {
            Log.d("Reposal", info);
        }
    }

    public static void logReposalInfo(String info) {
        if (forceDebug || debugFile) {
            Log.i("Reposal", info);
        }
    }

    public static void logReposalError(String info) {
        if (forceDebug || debugFile) {
            Log.e("Reposal", info);
        }
    }

    private static boolean hasDebugFile() {
        try {
            File file = new File(
                    Environment.getExternalStorageDirectory(), "reposal");
            return file.exists();
        } catch (Exception ex) {
            // Any failure while reaching external storage counts as having no debug file.
            return false;
        }
    }

    private static boolean isBlank(String info) {
        if (info == null) {
            return true;
        }
        return info.length() == 0;
    }
}
