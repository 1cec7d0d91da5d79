package com.jetbrains.crypto;

import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;

/** A licence key or signature that cannot be parsed or does not check out (a {@link Q}); also holds the guard flags of the crypto flow (null on the normal path). */
public class ParseException extends Q {
    private static GuardFlag[] flags;

    public ParseException(String message) {
        super(message);
    }

    public static GuardFlag[] flags() {
        return flags;
    }

    public static void setFlags(GuardFlag[] value) {
        flags = value;
    }
}
