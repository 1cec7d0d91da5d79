// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.notification;

import java.util.function.Supplier;

/** An action offered on a notification: a text and what performing it does. */
public abstract class NotificationAction {
    private final Supplier<String> text;

    protected NotificationAction(Supplier<String> text) {
        this.text = text;
    }

    public static NotificationAction createSimple(Supplier<String> dynamicText, Runnable action) {
        return new NotificationAction(dynamicText) {
            @Override
            public void actionPerformed(Notification notification) {
                action.run();
            }
        };
    }

    public String getText() {
        return text.get();
    }

    /** Performs the action, as a click on it in the notification would. */
    public abstract void actionPerformed(Notification notification);
}
