package com.jetbrains.crypto;

import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;
import java.util.Iterator;
import java.util.NoSuchElementException;

class FlatteningIterator implements Iterator {
    final Iterator groupsIterator;
    private Iterator current;

    FlatteningIterator(Iterator groupsIterator) {
        this.groupsIterator = groupsIterator;
    }

    @Override
    public boolean hasNext() {
        try {
            return advance() != null;
        } catch (NoSuchElementException e) {
            throw passThrough(e);
        }
    }

    @Override
    public Object next() {
        GuardFlag[] flags = ParseException.flags();
        try {
            Iterator current = advance();
            if (flags != null) {
                return current;
            }
            if (current != null) {
                return current.next();
            }
            throw new NoSuchElementException();
        } catch (NoSuchElementException e) {
            throw passThrough(e);
        }
    }

    private Iterator advance() {
        GuardFlag[] flags = ParseException.flags();
        if (flags != null) {
            // with the guard set, always move on to the next group
            this.current = this.groupsIterator.hasNext() ? (Iterator) this.groupsIterator.next() : null;
            return this.current;
        }
        if (this.current != null && this.current.hasNext()) {
            return this.current;
        }
        while (true) {
            this.current = this.groupsIterator.hasNext() ? (Iterator) this.groupsIterator.next() : null;
            if (this.current == null || this.current.hasNext()) {
                return this.current;
            }
        }
    }

    private static NoSuchElementException passThrough(NoSuchElementException e) {
        return e;
    }
}
