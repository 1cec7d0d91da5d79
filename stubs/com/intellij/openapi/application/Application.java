// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.openapi.application;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.util.messages.MessageBus;

import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one application ({@link ApplicationManager#getApplication()}). The start program sets it going with
 * {@link #start()}; a modal state is entered by showing a modal Swing dialog or by {@link #enterModal()}.
 */
public final class Application {
    private final MessageBus messageBus = new MessageBus();
    private final AtomicInteger modalDepth = new AtomicInteger();
    private volatile boolean disposed;

    Application() {
    }

    public MessageBus getMessageBus() {
        return messageBus;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** {@link ModalityState#NON_MODAL} unless a modal dialog is showing or {@link #enterModal()} is in force. */
    public ModalityState getCurrentModalityState() {
        if (modalDepth.get() > 0) {
            return ModalityState.MODAL;
        }
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && ((Dialog) window).isModal() && window.isShowing()) {
                return ModalityState.MODAL;
            }
        }
        return ModalityState.NON_MODAL;
    }

    /** Sets the application going: marks {@link LoadingState#APP_STARTED} and tells AppLifecycleListener subscribers. */
    public void start() {
        LoadingState.setCurrentState(LoadingState.APP_STARTED);
        messageBus.syncPublisher(AppLifecycleListener.TOPIC).appStarted();
    }

    /** Enters a modal state, as opening a modal dialog does; undo with {@link #leaveModal()}. */
    public void enterModal() {
        modalDepth.incrementAndGet();
    }

    public void leaveModal() {
        modalDepth.updateAndGet(depth -> Math.max(0, depth - 1));
    }

    public void dispose() {
        disposed = true;
    }
}
