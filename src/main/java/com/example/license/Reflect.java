package com.example.license;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The reflective call runtime under the name that some call sites use: hands on to {@link ReflectionBridge}. */
class Reflect {
    Reflect() {
    }

    static Object[] args(Object... args) {
        return ReflectionBridge.args(args);
    }

    static Object[] noArgs() {
        return ReflectionBridge.noArgs();
    }

    static Method method(long id, long key) {
        return ReflectionBridge.method(id, key);
    }

    static Field field(long id, long key) {
        return ReflectionBridge.field(id, key);
    }
}
