/*
 * Tests NotificationUtil. showNotification reads a message document into title, text, type and
 * link actions, and shows other content as it is. runOnEdtAndWait refuses to run a task while a
 * modal state is entered, and runWhenAppStarted runs the task once the loading state is
 * APP_STARTED. Each key is split into the byte, int, int parts that the callee takes, and show
 * finds the new notification by counting the shown list before and after.
 */
package com.belrivio.util;

import com.intellij.ide.BrowserUtil;
import com.intellij.diagnostic.LoadingState;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NotificationUtilTest {
    /** The key that LicenseKeyChecker passes to showNotification. */
    private static final long NOTIFY_KEY = 47109903320752L ^ 0x1e81d1a5d573L;
    /** The key that LicenseKeyChecker passes to runOnEdtAndWait. */
    private static final long EDT_KEY = 0x7babff177599L ^ 0x7a4de3703d81L;
    /** The key that runWhenAppStarted hands to itself when it tries again. */
    private static final long START_KEY = 0x5d4a962460a2L ^ 0x2be7a320c17dL;

    @Test
    void xmlContentShowsParsedTitleTextLevelAndLinkActions() throws Exception {
        String xml = "<message><subject>Licence expires</subject><text>Renew within 3 days.</text><level>error</level>"
                + "<actions><action><text>Renew</text><link>https://example.com/renew</link></action>"
                + "<action><text>Help</text><link>https://example.com/help</link></action></actions></message>";

        Notification shown = show("Given title", xml, NotificationType.INFORMATION);

        assertEquals("Licence expires", shown.getTitle());
        assertEquals("Renew within 3 days.", shown.getContent());
        // The level element overrides the INFORMATION type passed in.
        assertEquals(NotificationType.ERROR, shown.getType());
        assertEquals(NotificationRequest.GROUP_ID, shown.getGroupId());
        List<NotificationAction> actions = shown.getActions();
        assertEquals(List.of("Renew", "Help"), actions.stream().map(NotificationAction::getText).collect(Collectors.toList()));
        // Actions keep the order of the XML; running the second one browses its link.
        actions.get(1).actionPerformed(shown);
        assertEquals("https://example.com/help", BrowserUtil.getLastBrowsed());
    }

    @Test
    void xmlContentWithoutSubjectKeepsTheGivenTitle() throws Exception {
        Notification shown = show("Given title", "<message><text>Body only</text></message>", NotificationType.WARNING);

        // Without a subject the given title stays, and without a level the given type stays.
        assertEquals("Given title", shown.getTitle());
        assertEquals("Body only", shown.getContent());
        assertEquals(NotificationType.WARNING, shown.getType());
    }

    @Test
    void plainContentShowsAsItIs() throws Exception {
        // Content that is not a message document keeps its markup text unchanged and gets no
        // actions.
        Notification shown = show("Licence", "Your key <b> was revoked.", NotificationType.WARNING);

        assertEquals("Licence", shown.getTitle());
        assertEquals("Your key <b> was revoked.", shown.getContent());
        assertEquals(NotificationType.WARNING, shown.getType());
        assertTrue(shown.getActions().isEmpty());
    }

    @Test
    void runOnEdtAndWaitSkipsTheTaskWhileModal() {
        Application application = ApplicationManager.getApplication();
        AtomicBoolean ran = new AtomicBoolean();
        // leaveModal sits in finally so that a failed assertion does not leave the application
        // modal for later tests.
        application.enterModal();
        try {
            assertFalse(runOnEdtAndWait(() -> ran.set(true)));
            assertFalse(ran.get());
        } finally {
            application.leaveModal();
        }

        // After leaving, the same flag shows that the task ran and the call returned true.
        assertTrue(runOnEdtAndWait(() -> ran.set(true)));
        assertTrue(ran.get());
    }

    @Test
    void runWhenAppStartedRunsTheTaskOnceStarted() {
        // The loading state is set globally and is not reset.
        LoadingState.setCurrentState(LoadingState.APP_STARTED);
        AtomicBoolean ran = new AtomicBoolean();
        // The key splits into its top 8 bits, its bits 24 to 55 and its low 24 bits; for
        // 0x0100000002000003 the parts are 1, 2 and 3.
        NotificationUtil.runWhenAppStarted((byte) (START_KEY >>> 56), () -> ran.set(true), (int) (START_KEY << 8 >>> 32),
                (int) (START_KEY << 40 >>> 40));
        // Checked at once, so the task ran before runWhenAppStarted returned.
        assertTrue(ran.get());
    }

    private static boolean runOnEdtAndWait(Runnable task) {
        return NotificationUtil.runOnEdtAndWait((byte) (EDT_KEY >>> 56), task, (int) (EDT_KEY << 8 >>> 32),
                (int) (EDT_KEY << 40 >>> 40));
    }

    private static Notification show(String title, String content, NotificationType type) throws Exception {
        int before = Notification.getShown().size();
        NotificationUtil.showNotification(title, content, NOTIFY_KEY, type);
        // An empty task waits until events queued earlier on the event thread have run, so a
        // notification posted there is in the list.
        SwingUtilities.invokeAndWait(() -> {
        });
        List<Notification> shown = Notification.getShown();
        // Exactly one notification must have been added.
        assertEquals(before + 1, shown.size());
        return shown.get(shown.size() - 1);
    }
}
