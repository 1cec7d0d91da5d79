package com.jetbrains.crypto;

interface SymbolTable {
    void put(String symbol, int index);

    String nameOf(int index);

    int indexOf(String symbol);
}
