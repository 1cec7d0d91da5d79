package com.belrivio.util;

import com.example.license.ActionInfo;

/** A link action of a parsed notification: its text and the URL that it opens. */
final class LinkActionInfo implements ActionInfo {
    private final String text;
    private final String url;

    LinkActionInfo(String text, String url) {
        this.text = text;
        this.url = url;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
