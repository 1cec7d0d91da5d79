// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

/** A connection's subscriptions receive messages until the connection is disconnected. */
public final class MessageBusConnection implements Disposable {
    private final MessageBus bus;

    MessageBusConnection(MessageBus bus) {
        this.bus = bus;
    }

    public <L> void subscribe(Topic<L> topic, L handler) {
        bus.add(this, topic, handler);
    }

    public void disconnect() {
        bus.removeAll(this);
    }

    @Override
    public void dispose() {
        disconnect();
    }
}
