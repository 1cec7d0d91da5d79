package com.example.license;

/** How prolonging a floating licence ticket went. */
public enum ProlongResult {
    OK,
    REFUSED,
    DISCONNECTED,
    VERIFICATION_FAILED
}
