// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

/** Application life-cycle events, published on the application's message bus. */
public interface AppLifecycleListener {
    Topic<AppLifecycleListener> TOPIC = new Topic<>("AppLifecycleListener", AppLifecycleListener.class);

    /** Called once when the application has been set going ({@code Application.start()}). */
    default void appStarted() {
    }
}
