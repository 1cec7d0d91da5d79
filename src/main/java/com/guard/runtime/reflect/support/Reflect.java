package com.guard.runtime.reflect.support;

import com.example.license.ReflectionBridge;

import java.lang.reflect.Method;

/** The reflective call runtime under the name that the crypto call sites use: hands on to {@link ReflectionBridge}. */
public final class Reflect {
    private Reflect() {
    }

    public static Object[] wrapArgs(Object... args) {
        return ReflectionBridge.args(args);
    }

    public static Object[] emptyArgs() {
        return ReflectionBridge.noArgs();
    }

    public static Method lookup(long id, long key) {
        return ReflectionBridge.method(id, key);
    }
}
