package com.jetbrains.crypto;

/** Makes the objects of an {@link ObjectPool}, prepares them for use and releases them after use. */
interface Factory<T> {
    T create();

    void prepare(T obj);

    void release(T obj);
}
