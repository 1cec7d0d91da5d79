package com.client.app.license;

/** A licensing action that failed; the message says why. */
public class ActionException extends Exception {
    public ActionException(String message) {
        super(message);
    }
}
