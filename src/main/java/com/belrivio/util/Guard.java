package com.belrivio.util;

import com.x.a.z.login.DialogSource;

/**
 * Accepts dialog events only from the source that the browser's panels were built with.
 */
final class Guard implements DialogSource.Listener {

    private final DialogSource source;

    Guard(DialogSource source) {
        this.source = source;
    }

    @Override
    public void dialogClosed(DialogSource from) {
        if (from != source) {
            throw new IllegalStateException("dialog event from another source");
        }
    }
}
