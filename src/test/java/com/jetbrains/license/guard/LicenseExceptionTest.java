/*
 * Checks that LicenseDataException keeps the exact cause given to initCause, so getCause returns
 * the same object.
 */
package com.jetbrains.license.guard;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class LicenseExceptionTest {
    @Test
    void keepsTheCauseItWasGiven() {
        IllegalStateException cause = new IllegalStateException("bad data");
        assertSame(cause, new LicenseDataException("unreadable").initCause(cause).getCause());
    }
}
