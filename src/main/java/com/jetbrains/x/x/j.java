package com.jetbrains.x.x;

/** An account known on this machine, which a sign-in may be asked to use; the sign-in service reads it. */
public final class j {
}
