// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.openapi.application;

/** Whether a modal dialog is open: {@link #NON_MODAL} when none is. */
public final class ModalityState {
    public static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
    static final ModalityState MODAL = new ModalityState("MODAL");

    private final String name;

    private ModalityState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
