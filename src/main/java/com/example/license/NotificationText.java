package com.example.license;

/** A licence message without a level. */
class NotificationText implements Labeled {
    private final String content;

    NotificationText(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }
}
