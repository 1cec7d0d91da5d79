package com.belrivio.util;

import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.Session;

import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * What the session browser shows: the sessions, which one is current and which one opened the browser,
 * and each session's status.
 */
public interface ActionHandle {

    /** The component that the browser's dialogs open over. */
    @Nullable
    Component getContext();

    List<Session> getSessions();

    /** The session that opened the browser; it is selected first. */
    @Nullable
    Session getInitialSession();

    /** The session of this IDE instance. */
    @Nullable
    Session getCurrentSession();

    /** Name of the project that the initial session belongs to. */
    @Nullable
    String getProjectName();

    Status getStatus(Session session);

    /** Licence state of a session and the action the notification offers for it (null: none). */
    final class Status {
        private final boolean active;
        private final NotificationAction action;

        public Status(boolean active, @Nullable NotificationAction action) {
            this.active = active;
            this.action = action;
        }

        public boolean isActive() {
            return active;
        }

        @Nullable
        public NotificationAction getAction() {
            return action;
        }
    }
}
