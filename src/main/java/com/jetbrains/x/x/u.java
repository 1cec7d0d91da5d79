package com.jetbrains.x.x;

import com.jetbrains.crypto.Holder;

/** Obfuscated name of {@link Holder}. */
public class u<T> extends Holder<T> {
    public u(T value) {
        super(value);
    }
}
