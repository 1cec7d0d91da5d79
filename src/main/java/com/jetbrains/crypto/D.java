package com.jetbrains.crypto;

import java.io.IOException;

/** A floating licence server that cannot be asked: its address is not usable. */
public class D extends IOException {
    public D(String message) {
        super(message);
    }
}
