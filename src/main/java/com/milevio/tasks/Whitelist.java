package com.milevio.tasks;

/**
 * Runtime switches of the analytics part.
 */
public class Whitelist {
    /** whether install reports and ad events are uploaded */
    public static boolean uploadInstallAndAds;
    /** page names (or parts of them) whose page life is not reported */
    public static String[] ignoreActs;
}
