package com.jetbrains.crypto;

import java.io.IOException;
import java.util.Base64;

public class Base64Codec {
    public static byte[] encodeMime(byte[] source) throws IOException {
        return Base64.getMimeEncoder().encode(source);
    }

    public static byte[] decodeMime(byte[] source) throws IOException {
        return Base64.getMimeDecoder().decode(source);
    }
}
