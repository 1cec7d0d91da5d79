// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.util.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Sizes and borders for the user's screen. Java 9+ already scales all of Swing for high-DPI screens, so the
 * stand-in's scale factor is 1.
 */
public final class JBUI {
    private JBUI() {
    }

    public static int scale(int size) {
        return size;
    }

    public static final class Borders {
        private Borders() {
        }

        public static EmptyBorder empty(int offset) {
            int size = scale(offset);
            return new EmptyBorder(size, size, size, size);
        }

        public static Border customLine(Color color, int top, int left, int bottom, int right) {
            return BorderFactory.createMatteBorder(scale(top), scale(left), scale(bottom), scale(right), color);
        }
    }
}
