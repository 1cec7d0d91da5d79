// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.notification;

public enum NotificationType {
    INFORMATION, WARNING, ERROR
}
