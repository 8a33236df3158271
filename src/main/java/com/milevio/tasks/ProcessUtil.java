/*
 * Finds the name of the current process once and caches it in a static field, first through the
 * platform call on Android 9 and later, otherwise by reading the process's command line.
 */
package com.milevio.tasks;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * The name of the process this code runs in.
 */
public class ProcessUtil {
    private static String name;

    public static synchronized String getCurrentProcessName() {
        if (name == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null) {
            // The command line is NUL-separated; only the first 256 bytes are read, and the name
            // ends at the first NUL byte.
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                byte[] buf = new byte[256];
                // A read of -1 at end of file becomes 0, giving an empty name.
                int n = Math.max(in.read(buf), 0);
                int end = 0;
                while (end < n && buf[end] != 0) {
                    end++;
                }
                name = new String(buf, 0, end, "utf-8");
            } catch (Exception e) {
                // The empty string is cached, so a failed read is not retried later.
                name = "";
            }
        }
        return name;
    }
}
