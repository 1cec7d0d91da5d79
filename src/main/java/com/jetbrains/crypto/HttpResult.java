package com.jetbrains.crypto;

/** A pair of values; the obfuscated code names it {@code com.jetbrains.x.x.g} (fields x, z). */
public class HttpResult<A, B> extends com.jetbrains.x.x.g<A, B> {
    public final A first;
    public final B second;

    public HttpResult(A first, B second) {
        super(first, second);
        this.first = first;
        this.second = second;
    }
}
