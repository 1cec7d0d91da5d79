package com.jetbrains.crypto;

import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;
import com.app.core.protocol.error.WrappedException;
import java.util.HashMap;
import java.util.Map;

class SymbolTableImpl implements SymbolTable {
    private Map symbols = new HashMap();
    private ReverseIndex reverse = new ReverseIndex();

    @Override
    public void put(String symbol, int index) {
        this.symbols.put(symbol, index);
        this.reverse.put(index, symbol);
    }

    @Override
    public String nameOf(int index) {
        return (String) this.reverse.get(index);
    }

    @Override
    public int indexOf(String symbol) {
        GuardFlag[] flags = ParseException.flags();
        try {
            Integer token = (Integer) this.symbols.get(symbol);
            if (flags != null || token != null) {
                return token.intValue();
            }
            return -1;
        } catch (WrappedException e) {
            throw passThrough(e);
        }
    }

    private static WrappedException passThrough(WrappedException e) {
        return e;
    }
}
