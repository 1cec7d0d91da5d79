/*
 * Subclass of KeyFactory. The static x makes one from root(name) and ignores key; the instance x
 * runs build, takes the value out of its Holder and wraps it in a new u.
 */
package com.jetbrains.x.z;

import com.jetbrains.certificate.KeyFactory;
import com.jetbrains.crypto.Holder;
import com.jetbrains.crypto.HttpResult;
import com.jetbrains.x.x.u;
import java.io.IOException;
import java.util.Collection;

/** Obfuscated name of {@link KeyFactory}: x(name, key) is create, x(certificate, ...) is build. */
public class e extends KeyFactory {
    private e(HttpResult<byte[], byte[]> root) {
        super(root);
    }

    public static e x(String name, long key) throws IOException {
        return new e(root(name));
    }

    public u x(byte[] certificate, Collection<byte[]> intermediates, long key, boolean useNow) throws Exception {
        return new u<>(Holder.unwrap((Holder) build(certificate, intermediates, key, useNow)));
    }
}
