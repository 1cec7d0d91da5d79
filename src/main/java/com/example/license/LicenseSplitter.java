package com.example.license;

import java.lang.reflect.InvocationHandler;

/** Splits a licence key into its parts (id, JSON, signature, certificate), for a {@link java.util.function.Function} proxy. */
final class LicenseSplitter {
    static final InvocationHandler HANDLER = (proxy, method, args) -> String.valueOf(args[0]).split("-");

    private LicenseSplitter() {
    }
}
