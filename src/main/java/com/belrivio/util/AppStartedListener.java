package com.belrivio.util;

import com.intellij.ide.AppLifecycleListener;

/** Runs a task once the application reports that it has started. */
final class AppStartedListener implements AppLifecycleListener {
    private final Runnable task;

    AppStartedListener(Runnable task) {
        this.task = task;
    }

    @Override
    public void appStarted() {
        task.run();
    }
}
