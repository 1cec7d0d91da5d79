package com.jetbrains.crypto;

import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;
import com.app.core.protocol.error.WrappedException;

public class Holder<T> {
    private T value;

    public Holder() {
        this(null);
    }

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public static <T> Holder<T> wrap(T value) {
        return new Holder<>(value);
    }

    public static <T> T unwrap(Holder<T> helper) {
        GuardFlag[] flags = ParseException.flags();
        try {
            if (flags != null) {
                return helper.getValue();
            }
            if (helper != null) {
                return helper.getValue();
            }
            return null;
        } catch (WrappedException e) {
            throw passThrough(e);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    private static WrappedException passThrough(WrappedException e) {
        return e;
    }
}
