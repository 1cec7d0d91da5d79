package com.belrivio.util;

/** Work that {@link NotificationUtil#runOnEventDispatch} runs on the event dispatch thread. */
@FunctionalInterface
public interface ApplicationAction {
    void run();
}
