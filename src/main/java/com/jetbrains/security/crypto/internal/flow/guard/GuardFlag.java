package com.jetbrains.security.crypto.internal.flow.guard;

/** Guard flag of the obfuscated flow: present (non-null) on the normal path. */
public final class GuardFlag {
    private static final GuardFlag CURRENT = new GuardFlag();

    public static GuardFlag current() {
        return CURRENT;
    }
}
