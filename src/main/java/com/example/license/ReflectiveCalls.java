package com.example.license;

/** The reflective call runtime under the name that some call sites use: the members of {@link Reflect}. */
final class ReflectiveCalls extends Reflect {
    private ReflectiveCalls() {
    }
}
