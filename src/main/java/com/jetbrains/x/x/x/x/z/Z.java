package com.jetbrains.x.x.x.x.z;

/** Guard flags of the obfuscated flow: null on the normal path. */
public final class Z {
    private static Z[] flags;

    public static Z[] x() {
        return flags;
    }
}
