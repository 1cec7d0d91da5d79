package com.jetbrains.x.x;

/** Obfuscated name of a pair of values; {@link com.jetbrains.crypto.HttpResult} is the same pair. */
public class g<A, B> {
    public final A x;
    public final B z;

    public g(A x, B z) {
        this.x = x;
        this.z = z;
    }
}
