// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers what is published on a topic to every listener subscribed to it, on the publishing thread. */
public final class MessageBus {
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public MessageBusConnection connect() {
        return new MessageBusConnection(this);
    }

    public MessageBusConnection connect(Disposable parentDisposable) {
        MessageBusConnection connection = new MessageBusConnection(this);
        Disposer.register(parentDisposable, connection);
        return connection;
    }

    /** A publisher whose calls reach all current subscribers of the topic. */
    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        Object publisher = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            for (Subscription subscription : subscriptions) {
                if (subscription.topic == topic) {
                    try {
                        method.invoke(subscription.handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            return null;
        });
        return type.cast(publisher);
    }

    <L> void add(MessageBusConnection connection, Topic<L> topic, L handler) {
        subscriptions.add(new Subscription(connection, topic, handler));
    }

    void removeAll(MessageBusConnection connection) {
        subscriptions.removeIf(subscription -> subscription.connection == connection);
    }

    private static final class Subscription {
        final MessageBusConnection connection;
        final Topic<?> topic;
        final Object handler;

        Subscription(MessageBusConnection connection, Topic<?> topic, Object handler) {
            this.connection = connection;
            this.topic = topic;
            this.handler = handler;
        }
    }
}
