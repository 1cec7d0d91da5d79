/*
 * Looks up UI texts by key in one resource bundle, loaded once with the class, and fills in their
 * placeholders.
 */
package com.belrivio.plugin.ui;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the plug-in's UI, read from {@code messages/BelrivioUiBundle.properties}.
 */
public final class MessageBundle {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.BelrivioUiBundle");

    private MessageBundle() {
    }

    public static String message(String key, Object... params) {
        // A missing key throws MissingResourceException; params replace {0}, {1} and so on in
        // order.
        return MessageFormat.format(BUNDLE.getString(key), params);
    }
}
