package com.belrivio.util;

import com.intellij.openapi.Disposable;
import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.MessageBundle;
import com.belrivio.plugin.ui.Session;
import com.x.a.z.login.DialogSource;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

/**
 * Detail panel of one session in the session browser: its name, licence state, project, and the check box of
 * the action that the notification offers for it. Tells its listeners when the session's state has changed.
 */
final class LicenseDialog extends JPanel implements Disposable {

    /** Told when the state of the dialog's session has changed. */
    interface Listener {
        void sessionChanged(Session session);
    }

    private final Session session;
    private final ActionHandle handle;
    private final JPanel content = new JPanel();
    private final JLabel stateLabel = new JLabel();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    LicenseDialog(Session session, ActionHandle handle, long key, DialogSource dialogSource,
                  @Nullable String projectName) {
        super(new BorderLayout());
        this.session = session;
        this.handle = handle;

        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(new JLabel(session.getName()));
        content.add(stateLabel);
        if (projectName != null) {
            content.add(new JLabel(MessageBundle.message("license.dialog.project", projectName)));
        }
        NotificationAction action = handle.getStatus(session).getAction();
        if (action != null) {
            JCheckBox box = new JCheckBox(action.getText(), action.isSelected());
            box.addActionListener(e -> {
                action.setSelected(box.isSelected());
                fireChanged();
            });
            content.add(box);
        }
        showState();
        add(content, BorderLayout.CENTER);

        // after the login dialog the session's licence may have changed
        dialogSource.addListener((byte) (key >>> 56), closed -> {
            showState();
            fireChanged();
        }, (int) (key << 8 >>> 32), (int) (key << 40 >>> 40));
    }

    private void showState() {
        stateLabel.setText(MessageBundle.message(
                handle.getStatus(session).isActive() ? "license.dialog.active" : "license.dialog.inactive"));
    }

    private void fireChanged() {
        for (Listener listener : listeners) {
            listener.sessionChanged(session);
        }
    }

    /** Has the list model repaint the session's row when its state changes. */
    void attachModel(TooltipModel model, long key) {
        addListener(model::sessionChanged, key);
    }

    void addListener(Listener listener, long key) {
        listeners.add(listener);
    }

    JComponent getContentComponent() {
        return content;
    }

    @Override
    public void dispose() {
        listeners.clear();
    }
}
