package com.jetbrains.crypto;

interface SymbolTable {
    void put(String str, int i);

    String nameOf(int i);

    int indexOf(String str);
}
