package com.example.plugin.licensing;

/** Thrown when a licence handler cannot take a value. */
public class HandlerException extends Exception {
    public HandlerException(String message) {
        super(message);
    }
}
