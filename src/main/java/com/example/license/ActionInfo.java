package com.example.license;

/** An action offered with a message: its text and the URL that it opens. */
public interface ActionInfo {
    String getText();

    String getUrl();
}
