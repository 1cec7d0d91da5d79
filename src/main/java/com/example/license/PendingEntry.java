package com.example.license;

import com.plugin.core.license.MessageBundle;

import java.text.DateFormat;

/** The notice that a product's licence has expired and works until the end of its grace period. */
final class PendingEntry extends NotificationText {
    final KeyEntry entry;
    final Object date;

    PendingEntry(KeyEntry entry, Object date) {
        super(MessageBundle.format("notice.expired.pending", entry.name(), DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)));
        this.entry = entry;
        this.date = date;
    }

    @Override
    public LogLevel getLevel() {
        return LogLevel.WARN;
    }
}
