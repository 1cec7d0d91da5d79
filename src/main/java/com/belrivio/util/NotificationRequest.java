/*
 * When run, builds a Notification in the plug-in's group from the stored title, content and type,
 * passes it through the decorator, and posts the result.
 */
package com.belrivio.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

import java.util.function.Function;

/** Shows one notification of the plug-in's group: builds it, lets the decorator add its actions, and posts it. */
final class NotificationRequest implements ApplicationAction {
    static final String GROUP_ID = "Belrivio";

    private final Function<? super Notification, ? extends Notification> decorator;
    private final String title;
    private final String content;
    private final NotificationType type;

    NotificationRequest(Function<? super Notification, ? extends Notification> decorator, String title, String content,
                        NotificationType type) {
        this.decorator = decorator;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    public void run() {
        // The decorator's return value is what gets posted, which may be a different notification;
        // notify(null) posts it without a project.
        decorator.apply(new Notification(GROUP_ID, title, content, type)).notify(null);
    }
}
