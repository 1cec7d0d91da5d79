package com.example.license;

import com.jetbrains.x.x.x.x.z.Z;

/** Guard flags of the licence checker's flow: null on the normal path. */
final class FlowGuard {
    private FlowGuard() {
    }

    static Z[] flags() {
        return Z.x();
    }
}
