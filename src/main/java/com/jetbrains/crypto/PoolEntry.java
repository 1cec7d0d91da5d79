package com.jetbrains.crypto;

/** An object kept in an {@link ObjectPool}. */
class PoolEntry implements PoolHandle {
    private final ObjectPool pool;
    private final Object obj;
    private boolean held;

    PoolEntry(ObjectPool pool, Object obj) {
        this.pool = pool;
        this.obj = obj;
    }

    /** Whether the entry is free; a free entry is taken by this call until it is dispatched. */
    synchronized boolean isValid() {
        if (held) {
            return false;
        }
        held = true;
        return true;
    }

    @Override
    public Object getObject() {
        return obj;
    }

    @Override
    public synchronized void dispatch() {
        pool.factory.release(obj);
        held = false;
    }
}
