package com.example.license;

/** Thrown when a {@link JsonHandler} stops the parse: {@link JsonBinder#bind} returns the handler as it is. */
final class SkipSignal extends StacklessIOException {
    SkipSignal() {
        super(null);
    }
}
