/*
 * Draws each session row of the browser list: one shared DefaultListCellRenderer paints the
 * session's name, then the session's status, read through the ActionHandle on every paint, decides
 * whether the row takes the panel's accent colour.
 */
package com.belrivio.util;

import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.Session;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a session row: its name, in the accent colour while its action waits for a choice.
 */
final class ItemRenderer implements ListCellRenderer<Session> {

    private final ActionHandle handle;
    private final DefaultListCellRenderer label = new DefaultListCellRenderer();

    ItemRenderer(long key, ActionHandle handle) {
        this.handle = handle;
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Session> list, Session value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        return renderCell(0L, list, value, index, isSelected, cellHasFocus);
    }

    Component renderCell(long key, JList<?> list, Session session, int index, boolean isSelected,
                         boolean cellHasFocus) {
        Component c = label.getListCellRendererComponent(list, session.getName(), index, isSelected, cellHasFocus);
        NotificationAction action = handle.getStatus(session).getAction();
        // The accent applies only to an unselected row whose status offers an action the user has
        // not yet ticked; selected rows keep the selection colour, and a null action never gets
        // the accent.
        if (!isSelected && action != null && !action.isSelected()) {
            c.setForeground(ItemBrowserPanel.accentColor);
        }
        return c;
    }
}
