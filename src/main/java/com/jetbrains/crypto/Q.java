package com.jetbrains.crypto;

/** A signature or signed answer that does not check out. */
public class Q extends Exception {
    public Q(String message) {
        super(message);
    }
}
