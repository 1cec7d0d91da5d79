// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A notification; {@link #notify(Project)} shows it by printing its type, title, content and action texts
 * to System.out, and records it in {@link #getShown()}.
 */
public class Notification {
    private static final List<Notification> SHOWN = Collections.synchronizedList(new ArrayList<>());

    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;
    private final List<NotificationAction> actions = new ArrayList<>();

    public Notification(String groupId, String title, String content, NotificationType type) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public Notification addAction(NotificationAction action) {
        actions.add(action);
        return this;
    }

    public void notify(Project project) {
        StringBuilder text = new StringBuilder();
        text.append('[').append(type).append("] ").append(title).append(": ").append(content);
        for (NotificationAction action : actions) {
            text.append(System.lineSeparator()).append("  action: ").append(action.getText());
        }
        System.out.println(text);
        SHOWN.add(this);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    public List<NotificationAction> getActions() {
        return Collections.unmodifiableList(actions);
    }

    /** The notifications shown so far in this run, oldest first. */
    public static List<Notification> getShown() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }
}
