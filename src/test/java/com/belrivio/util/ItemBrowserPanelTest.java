/*
 * Tests ItemBrowserPanel with a fake ActionHandle and recording ItemCallbacks. The list shows
 * sessions in getSessions order, and the detail pane shows the selected session's labels. The
 * warning callback follows whether the current session has an action, and the status text counts
 * other sessions without an active licence. Handle.getStatus pairs each session with the action at
 * the same index, so the actions list must hold one entry per session before the panel is built.
 */
package com.belrivio.util;

import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.Session;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemBrowserPanelTest {

    /** The key that the notification panel passes to the browser. */
    private static final long KEY = 0x744ccb3e628fL;

    @BeforeAll
    static void headless() {
        // Set once before any component is made, so the Swing panel can be built without a
        // display.
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    void listsSessionsShowsSelectedDetailAndReportsStatus() {
        Session current = new Session("current session");
        Session other = new Session("other session");
        Handle handle = new Handle(List.of(current, other), current);
        handle.actions.add(new NotificationAction("Deactivate"));
        // A null action for the other session, at its index 1.
        handle.actions.add(null);
        Callbacks callbacks = new Callbacks();

        ItemBrowserPanel panel = new ItemBrowserPanel(handle, callbacks, KEY);

        assertEquals(2, panel.list.getModel().getSize());
        assertEquals(current, panel.list.getModel().getElementAt(0));
        assertEquals(other, panel.list.getModel().getElementAt(1));
        // Before any selection, the detail pane shows the first session, which is the current one.
        assertTrue(labels(panel.getDetailContent()).contains("current session"));

        panel.list.setSelectedIndex(1);
        assertTrue(labels(panel.getDetailContent()).contains("other session"));

        // the current session has an action: banner on; the other one has none and no active licence
        assertEquals(List.of(true), callbacks.warnings);
        // The other session has no action and its status is never active, so it is counted once.
        assertEquals(List.of("1 other session(s) without an active licence"), callbacks.statusTexts);
    }

    @Test
    void noSessionsGiveAnEmptyList() {
        Callbacks callbacks = new Callbacks();

        ItemBrowserPanel panel = new ItemBrowserPanel(new Handle(List.of(), null), callbacks, KEY);

        assertEquals(0, panel.list.getModel().getSize());
        // With no sessions nothing is selected, so the detail content is null and the status is
        // reported once, empty.
        assertEquals(null, panel.getDetailContent());
        assertEquals(List.of(""), callbacks.statusTexts);
    }

    @Test
    void selectingAnOtherSessionsActionCountsItInTheStatus() {
        Session current = new Session("current session");
        Session other = new Session("other session");
        Handle handle = new Handle(List.of(current, other), current);
        handle.actions.add(new NotificationAction("Deactivate"));
        handle.actions.add(new NotificationAction("Deactivate too"));
        Callbacks callbacks = new Callbacks();
        ItemBrowserPanel panel = new ItemBrowserPanel(handle, callbacks, KEY);
        // When the other session has an unselected action, the first status text is empty.
        assertEquals(List.of(""), callbacks.statusTexts);

        panel.list.setSelectedIndex(1);
        // doClick fires the check box listeners at once on this thread, so the status below is
        // already updated.
        for (Component c : panel.getDetailContent().getComponents()) {
            if (c instanceof JCheckBox) ((JCheckBox) c).doClick();
        }

        // Index 1 is the other session's action, which the click selected.
        assertTrue(handle.actions.get(1).isSelected());
        // Status calls are appended, so the list holds the empty text from construction and then
        // the new count.
        assertEquals(List.of("", "1 other session(s) without an active licence"), callbacks.statusTexts);
    }

    @Test
    void currentSessionWithoutActionShowsNoWarning() {
        Session current = new Session("current session");
        Handle handle = new Handle(List.of(current), current);
        handle.actions.add(null);
        Callbacks callbacks = new Callbacks();

        new ItemBrowserPanel(handle, callbacks, KEY);

        // A null action for the current session turns the banner off.
        assertEquals(List.of(false), callbacks.warnings);
        assertEquals(List.of(""), callbacks.statusTexts);
    }

    /**
     * Collects the texts of direct JLabel children only; labels nested in other containers are
     * missed.
     */
    private static List<String> labels(JComponent root) {
        List<String> texts = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel) texts.add(((JLabel) c).getText());
        }
        return texts;
    }

    private static final class Handle implements ActionHandle {
        final List<Session> sessions;
        final Session current;
        final List<NotificationAction> actions = new ArrayList<>();

        Handle(List<Session> sessions, Session current) {
            this.sessions = sessions;
            this.current = current;
        }

        @Override public Component getContext() { return null; }
        @Override public List<Session> getSessions() { return sessions; }
        @Override public Session getInitialSession() { return current; }
        @Override public Session getCurrentSession() { return current; }
        @Override public String getProjectName() { return "demo"; }

        @Override
        public Status getStatus(Session session) {
            // indexOf uses equals; a session not in the list gives -1, and get then throws
            // IndexOutOfBoundsException.
            return new Status(false, actions.get(sessions.indexOf(session)));
        }
    }

    private static final class Callbacks implements ItemCallbacks {
        final List<Boolean> warnings = new ArrayList<>();
        final List<String> statusTexts = new ArrayList<>();

        @Override
        public void setWarningVisible(byte keyHigh, int keyMid, int keyLow, boolean visible) {
            warnings.add(visible);
        }

        @Override
        public void setStatusText(String text) {
            statusTexts.add(text);
        }
    }
}
