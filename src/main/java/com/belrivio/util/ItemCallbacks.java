package com.belrivio.util;

/**
 * Receives what the session browser reports to the notification panel around it.
 */
public interface ItemCallbacks {

    /** Shows or hides the warning banner; the key parts are the caller's obfuscation key. */
    void setWarningVisible(byte keyHigh, int keyMid, int keyLow, boolean visible);

    /** Sets the status text below the browser ("" for none). */
    void setStatusText(String text);
}
