// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ui;

import java.awt.Color;

import javax.swing.UIManager;

/** A colour with a light and a dark variant; the stand-in has the light theme, so it is the light colour. */
public class JBColor extends Color {
    public static final JBColor PINK = new JBColor(Color.PINK, new Color(255, 95, 110));

    private final Color darkColor;

    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), true);
        this.darkColor = dark;
    }

    /** The look and feel's colour of that name, else the given default. */
    public static JBColor namedColor(String propertyName, Color defaultColor) {
        Color color = UIManager.getColor(propertyName);
        Color regular = color != null ? color : defaultColor;
        Color dark = color == null && defaultColor instanceof JBColor ? ((JBColor) defaultColor).darkColor : regular;
        return new JBColor(regular, dark);
    }

    public static Color border() {
        return namedColor("Borders.color", new JBColor(Color.LIGHT_GRAY, Color.DARK_GRAY));
    }
}
