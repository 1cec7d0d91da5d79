// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ide;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Values kept across runs in the user's java.util.prefs tree, like the platform's Prefs:
 * a key "a.b.name" lives in node a/b under key "name".
 */
public final class Prefs {
    private Prefs() {
    }

    public static String get(String key, String def) {
        return node(key).get(nodeKey(key), def);
    }

    public static void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        Preferences node = node(key);
        node.put(nodeKey(key), value);
        flush(node);
    }

    public static void remove(String key) {
        Preferences node = node(key);
        node.remove(nodeKey(key));
        flush(node);
    }

    private static Preferences node(String key) {
        Preferences prefs = Preferences.userRoot();
        int dot = key.lastIndexOf('.');
        if (dot > 0) {
            StringTokenizer tokens = new StringTokenizer(key.substring(0, dot), ".", false);
            while (tokens.hasMoreTokens()) {
                prefs = prefs.node(tokens.nextToken().toLowerCase(Locale.ENGLISH));
            }
        }
        return prefs;
    }

    private static String nodeKey(String key) {
        int dot = key.lastIndexOf('.');
        return dot >= 0 ? key.substring(dot + 1) : key;
    }

    private static void flush(Preferences node) {
        try {
            node.flush();
        } catch (BackingStoreException ignored) {
            // java.util.prefs writes the value later itself
        }
    }
}
