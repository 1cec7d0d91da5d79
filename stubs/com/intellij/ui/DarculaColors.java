// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ui;

import java.awt.Color;

/** Colours of the dark theme. */
public final class DarculaColors {
    public static final Color RED = new Color(188, 63, 60);

    private DarculaColors() {
    }
}
