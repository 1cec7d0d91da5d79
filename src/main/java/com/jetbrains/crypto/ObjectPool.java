package com.jetbrains.crypto;

import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;
import com.app.core.protocol.error.WrappedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ObjectPool<T> {
    final Factory<T> factory;
    private final List<PoolEntry> items;

    ObjectPool(int size, Factory<T> objectFactory) {
        this.factory = objectFactory;
        this.items = new ArrayList();
        int i = 0;
        try {
            while (i < size) {
                this.items.add(new PoolEntry(this, objectFactory.create()));
                i++;
            }
        } catch (WrappedException e) {
            throw passThrough(e);
        }
    }

    public PoolHandle<T> acquire() {
        GuardFlag[] flags = ParseException.flags();
        Iterator<PoolEntry> it = this.items.iterator();
        Object candidate;
        while (true) {
            if (!it.hasNext()) {
                candidate = this.factory.create();
                break;
            }
            PoolEntry item = it.next();
            candidate = item;
            if (flags != null) {
                break;
            }
            if (item.isValid()) {
                return item;
            }
        }
        this.factory.prepare((T) candidate);
        return new ObjectHolder(this, candidate);
    }

    private static WrappedException passThrough(WrappedException e) {
        return e;
    }
}
