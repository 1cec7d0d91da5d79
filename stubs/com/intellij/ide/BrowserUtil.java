// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ide;

/** Hands a URL on to the user: the stand-in has no browser, so it prints the URL and remembers the last one. */
public final class BrowserUtil {
    private static volatile String lastBrowsed;

    private BrowserUtil() {
    }

    public static void browse(String url) {
        lastBrowsed = url;
        System.out.println("[browse] " + url);
    }

    /** The URL most recently handed to {@link #browse(String)}, or null. */
    public static String getLastBrowsed() {
        return lastBrowsed;
    }
}
