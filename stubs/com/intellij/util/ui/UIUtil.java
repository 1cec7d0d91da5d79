// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.util.ui;

import java.awt.Color;

import javax.swing.UIManager;

public final class UIUtil {
    private UIUtil() {
    }

    public static Color getListBackground() {
        Color color = UIManager.getColor("List.background");
        return color != null ? color : Color.WHITE;
    }
}
