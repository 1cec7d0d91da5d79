package com.example.license;

/** A licence expiry message with its level and the days left. */
final class NotificationWithLevel extends NotificationText {
    private final LogLevel level;
    final int days;

    NotificationWithLevel(LogLevel level, int days, String content) {
        super(content);
        this.level = level;
        this.days = days;
    }

    @Override
    public LogLevel getLevel() {
        return level;
    }
}
