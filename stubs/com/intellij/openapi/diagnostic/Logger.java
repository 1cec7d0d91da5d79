// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

/** Logs through java.util.logging under the category name. */
public final class Logger {
    private final java.util.logging.Logger delegate;

    private Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getInstance(String category) {
        return new Logger(java.util.logging.Logger.getLogger(category));
    }

    public void info(String message) {
        delegate.info(message);
    }

    public void warn(String message, Throwable t) {
        delegate.log(Level.WARNING, message, t);
    }

    public void error(String message, Throwable t) {
        delegate.log(Level.SEVERE, message, t);
    }
}
