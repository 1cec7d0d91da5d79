package com.example.license;

import com.intellij.notification.NotificationType;

/** Severity of a licence message; each level is shown as its notification type. */
public enum LogLevel {
    ERR,
    WARN,
    INFO;

    public NotificationType toNotificationType() {
        switch (this) {
            case ERR:
                return NotificationType.ERROR;
            case WARN:
                return NotificationType.WARNING;
            default:
                return NotificationType.INFORMATION;
        }
    }
}
