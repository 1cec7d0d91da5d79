package com.jetbrains.crypto;

/** An object taken from an {@link ObjectPool}; dispatch gives it back. */
interface PoolHandle<T> {
    T getObject();

    void dispatch();
}
