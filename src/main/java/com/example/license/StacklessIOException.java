package com.example.license;

import java.io.IOException;

/** An IOException that does not record a stack trace. */
class StacklessIOException extends IOException {
    StacklessIOException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
