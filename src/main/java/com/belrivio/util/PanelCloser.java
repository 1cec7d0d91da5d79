/*
 * Disposes the window holding the browser when a changed session is the current one and its status
 * is now active.
 */
package com.belrivio.util;

import com.belrivio.plugin.ui.Session;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Closes the window holding the browser once the current session's licence is active.
 */
final class PanelCloser implements LicenseDialog.Listener {

    private final ItemBrowserPanel panel;

    PanelCloser(ItemBrowserPanel panel) {
        this.panel = panel;
    }

    @Override
    public void sessionChanged(Session session) {
        // Sessions are matched by identity; any other session, or an inactive current one, leaves
        // the window open.
        if (session != panel.dataSource.getCurrentSession() || !panel.dataSource.getStatus(session).isActive()) {
            return;
        }
        Window window = SwingUtilities.getWindowAncestor(panel);
        if (window != null) {
            window.dispose();
        }
    }
}
