package com.example.license;

import com.plugin.core.license.MessageBundle;

/** The notice that a product's licence expires in some days. */
final class ExpiryEntry extends NotificationText {
    final KeyEntry entry;
    final int days;

    ExpiryEntry(KeyEntry entry, int days) {
        super(MessageBundle.format("notice.expires.days", entry.name(), days));
        this.entry = entry;
        this.days = days;
    }

    @Override
    public LogLevel getLevel() {
        return LogLevel.WARN;
    }
}
