package com.example.license;

/** Thrown when the licence entry cannot be stored. */
public class ErrorWrapper extends Exception {
    public ErrorWrapper(String message, Throwable cause) {
        super(message, cause);
    }
}
