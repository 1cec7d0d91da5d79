package com.belrivio.util;

import org.jetbrains.annotations.NotNull;

/** Runs an {@link ApplicationAction} when the event queue reaches it. */
final class DeferredActionRunner implements Runnable {
    private final ApplicationAction action;

    DeferredActionRunner(@NotNull ApplicationAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
