/*
 * Formats a licence message: the key is looked up in the bundle messages.LicenseMessages, and
 * MessageFormat fills its placeholders. A missing key throws MissingResourceException.
 */
package com.plugin.core.license;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The licence messages (resource messages/LicenseMessages.properties). */
public final class MessageBundle {
    private static final String BUNDLE = "messages.LicenseMessages";

    private MessageBundle() {
    }

    public static String format(String key, Object... params) {
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
    }
}
