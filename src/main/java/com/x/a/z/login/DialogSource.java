package com.x.a.z.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Source of the login dialog; tells its listeners when the dialog has closed.
 */
public abstract class DialogSource {

    /** Told when the dialog of a source has closed. */
    public interface Listener {
        void dialogClosed(DialogSource source);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Adds a listener; the key parts are the caller's obfuscation key, not needed here. */
    public void addListener(byte keyHigh, Listener listener, int keyMid, int keyLow) {
        listeners.add(listener);
    }

    /** Called by the dialog when it closes. */
    public void fireDialogClosed() {
        for (Listener listener : listeners) {
            listener.dialogClosed(this);
        }
    }
}
