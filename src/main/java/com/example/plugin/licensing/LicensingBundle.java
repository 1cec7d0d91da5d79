/*
 * Looks up a message pattern by key in the LicensingBundle resource bundle and fills in any
 * parameters with MessageFormat.
 */
package com.example.plugin.licensing;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The licensing messages (resource messages/LicensingBundle.properties). */
public final class LicensingBundle {
    private static final String BUNDLE = "messages.LicensingBundle";

    private LicensingBundle() {
    }

    public static String message(String key, Object... params) {
        String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
        // With no params the pattern is returned unformatted, so its quotes and braces are left as
        // written.
        return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
    }
}
