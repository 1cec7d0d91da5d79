package com.jetbrains.x.x;

import com.jetbrains.crypto.BaseParser;
import com.jetbrains.crypto.ParseException;

/** Obfuscated name of the licence-key parsers ({@link BaseParser}): z for licence-server signatures, x_2 for tickets. */
public abstract class d {
    public static final d z = BaseParser.keyParser();
    public static final d x_2 = BaseParser.keyParser();

    public abstract g parse(String input, long key, String data) throws ParseException;
}
