package com.example.license;

import com.example.plugin.licensing.BuildInfoProvider;
import com.example.plugin.licensing.NodeOwner;
import com.example.plugin.licensing.ProductInfo;
import com.intellij.diagnostic.LoadingState;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.jetbrains.crypto.HttpTransport;
import com.jetbrains.ls.server.LicenseServerStandIn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LicenseKeyCheckerTest {
    private static final String KEY = "ABC123DEF-eyJsaWNlbnNlSWQiOiJBQkMxMjNERUYifQ==-c2lnbmF0dXJl-Y2VydGlmaWNhdGU=";

    private final RecordingNotifier notifier = new RecordingNotifier();
    private LicenseKeyChecker checker;
    private LicenseServerStandIn server;

    @BeforeEach
    void setUp() {
        // isOccurred on APP_STARTED is false while no state has been set; setting it here makes
        // the application count as started for the checker.
        LoadingState.setCurrentState(LoadingState.APP_STARTED);
        BuildInfoProvider build = new BuildInfoProvider(new ProductInfo("PBELRIVIO", "Belrivio"), 241, "1.0",
                new Date());
        checker = new LicenseKeyChecker(notifier, build);
        checker.setLicense(new KeyLicense(KEY, "Jane Doe"));
    }

    @AfterEach
    void tearDown() {
        checker.cancelRefresh();
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void refusalOfTheServerResetsTheLicense() throws Exception {
        server = new LicenseServerStandIn(0);
        server.start();
        System.setProperty(HttpTransport.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        // The shown list is static and keeps every notification of the run, so the size before the
        // check marks where this test's notifications begin.
        int shownBefore = Notification.getShown().size();

        checker.validateAsync();

        // licenseStateChanged counts this latch down, so it opens as soon as any state is
        // reported.
        assertTrue(notifier.invalid.await(30, TimeUnit.SECONDS), "the notifier is told the licence is invalid");
        assertNull(checker.getLicense());
        assertEquals(List.of(NodeOwner.INVALID), notifier.states);
        Notification warning = awaitNotification(shownBefore);
        assertSame(NotificationType.WARNING, warning.getType());
        assertTrue(warning.getContent().contains("validateKey"), warning.getContent());
    }

    @Test
    void unreachableServerKeepsTheLicense() throws Exception {
        // The socket takes a free port and closes it at once, leaving a port where connections are
        // expected to be refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpTransport.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);

        checker.validateAsync();
        assertTrue(notifier.checkStarted.await(30, TimeUnit.SECONDS));
        // A second check waits for the first one's lock; it runs once the first one is over.
        notifier.enabled = false;
        checker.validateAsync();
        // secondCheck opens on the first isEnabled call after enabled turned false, so by then the
        // first check is over and its outcome can be read.
        assertTrue(notifier.secondCheck.await(30, TimeUnit.SECONDS));

        assertEquals(KEY, checker.getLicense().getLicenseKey());
        // An empty list means licenseStateChanged was never called for the unreachable server.
        assertTrue(notifier.states.isEmpty());
    }

    /**
     * Polls every 100 ms for up to 300 tries, about 30 seconds, because the warning may appear on
     * another thread after the latch opens. It returns the first notification shown after the
     * given count.
     */
    private static Notification awaitNotification(int shownBefore) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            List<Notification> shown = Notification.getShown();
            if (shown.size() > shownBefore) {
                return shown.get(shownBefore);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no notification shown");
    }

    /**
     * The checker calls this from threads other than the test's, hence the CopyOnWriteArrayList
     * and the volatile flag.
     */
    private static final class RecordingNotifier extends AbstractPluginNotifier {
        final List<NodeOwner> states = new CopyOnWriteArrayList<>();
        final CountDownLatch invalid = new CountDownLatch(1);
        final CountDownLatch checkStarted = new CountDownLatch(1);
        final CountDownLatch secondCheck = new CountDownLatch(1);
        volatile boolean enabled = true;

        @Override
        public boolean isEnabled() {
            // While enabled, each call opens checkStarted and lets the check go on; counting down
            // an open latch again does nothing. Once disabled, a call opens secondCheck and
            // answers false.
            if (enabled) {
                checkStarted.countDown();
                return true;
            }
            secondCheck.countDown();
            return false;
        }

        @Override
        public void dismissNotifications() {
        }

        @Override
        public void notifyLicenseUpdated() {
        }

        @Override
        protected void licenseStateChanged(ProductInfo product, NodeOwner state) {
            states.add(state);
            invalid.countDown();
        }
    }
}
