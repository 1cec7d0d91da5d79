package com.belrivio.util;

import com.belrivio.plugin.ui.Session;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model of the session browser: the handle's sessions, with each row's tooltip text.
 */
final class TooltipModel extends AbstractListModel<Session> {

    private final List<Session> sessions;

    TooltipModel(long key, ActionHandle handle) {
        this.sessions = List.copyOf(handle.getSessions());
    }

    @Override
    public int getSize() {
        return sessions.size();
    }

    @Override
    public Session getElementAt(int index) {
        return sessions.get(index);
    }

    Session itemAt(int index, byte keyHigh, int keyMid, int keyLow) {
        return sessions.get(index);
    }

    String tooltipAt(int index) {
        return sessions.get(index).getName();
    }

    /** Repaints the row of a session whose state has changed. */
    void sessionChanged(Session session) {
        int index = sessions.indexOf(session);
        if (index >= 0) {
            fireContentsChanged(this, index, index);
        }
    }
}
