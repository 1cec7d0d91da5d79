package com.example.license;

/**
 * Sets up what a licence-server request needs before the first one. Nothing in this tree needs setting up (the
 * transport reads its address itself), so there is nothing to do.
 */
final class Bootstrap {
    private Bootstrap() {
    }

    static void ensure() {
    }
}
