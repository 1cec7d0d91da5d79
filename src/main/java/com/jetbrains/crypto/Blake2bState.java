package com.jetbrains.crypto;

final class Blake2bState {
    final long[] hash = new long[8];
    final long[] counter = new long[2];
    final long[] flags = new long[2];
    boolean lastBlock = false;
    final long[] workVector = new long[16];
    final long[] message = new long[16];
    final byte[] buffer = new byte[128];
    int bufferLength;
    final int digestLength;
    private final int treeDepth;

    Blake2bState(int digestLength) {
        this.treeDepth = 2;
        this.digestLength = digestLength;
    }
}
