package com.jetbrains.crypto;

import java.util.HashMap;

/** The symbols of a {@link SymbolTableImpl} by index. */
class ReverseIndex extends HashMap<Integer, String> {
}
