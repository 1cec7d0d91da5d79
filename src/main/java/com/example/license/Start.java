/*
 * A command-line driver that runs the plug-in's licence code outside an IDE. main starts the
 * platform application and hands the arguments after the first to the job that the first names.
 * The jobs check a key offline, validate it with a server, obtain, prolong or release a floating
 * ticket, show, clear or sign in the stored account, show a notification, or open a session
 * browser window. Each job prints what it learns to standard output. need ends the run with the
 * usage and status 2 when arguments are missing.
 */
package com.example.license;

import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.Session;
import com.belrivio.util.ActionHandle;
import com.belrivio.util.FeedbackData;
import com.belrivio.util.ItemBrowserPanel;
import com.belrivio.util.ItemCallbacks;
import com.belrivio.util.NotificationUtil;
import com.client.app.license.EmbeddedSource;
import com.example.plugin.licensing.BuildInfoProvider;
import com.example.plugin.licensing.NodeOwner;
import com.example.plugin.licensing.ProductInfo;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.crypto.HttpTransport;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The start: plays the IDE that would load the plug-in. The platform stand-in is set going, and the plug-in's own
 * classes are created as the plug-in creates them; the first argument picks the job.
 */
public final class Start {
    /**
     * The product whose code check-key uses when no code is given, and the product that the build
     * info in validate-key and ticket names.
     */
    private static final ProductInfo PRODUCT = new ProductInfo("PSECURITY", "Security");
    /** The key that LicenseKeyChecker hands to NotificationUtil.showNotification. */
    private static final long NOTIFY_KEY = 0x345970a853c3L;
    /** The key that the notification panel hands to the session browser. */
    private static final long BROWSER_KEY = 0x744ccb3e628fL;
    /**
     * Printed by need and by the default branches; the first word of each line is a job name that
     * main or the job's own switch matches.
     */
    private static final String USAGE = String.join("\n",
            "usage: check-key KEY [PRODUCT_CODE]",
            "       validate-key SERVER_URL KEY",
            "       ticket SERVER_URL obtain | prolong TICKET_ID | release TICKET_ID",
            "       account show | clear | sign-in | user-id SERVER_URL EMAIL SECRET",
            "       notify TITLE CONTENT",
            "       sessions NAME...");

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        // Needs at least the job name; with no arguments need exits before the platform is
        // started.
        need(args, 1);
        // The platform is started before the switch, so it is already running when any job begins.
        ApplicationManager.getApplication().start();
        // The job's own arguments: for "check-key K P" this is {K, P}, and for a bare job name it
        // is an empty array.
        String[] rest = java.util.Arrays.copyOfRange(args, 1, args.length);
        switch (args[0]) {
            case "check-key" -> checkKey(rest);
            case "validate-key" -> validateKey(rest);
            case "ticket" -> ticket(rest);
            case "account" -> account(rest);
            case "notify" -> notify(rest);
            // sessions returns without calling exit: the Swing window keeps the JVM alive, and its
            // EXIT_ON_CLOSE ends the program when the window is closed.
            case "sessions" -> {
                sessions(rest);
                return;
            }
            default -> {
                System.err.println(USAGE);
                System.exit(2);
            }
        }
        // System.exit ends the JVM even when the platform or a background check has left
        // non-daemon threads running.
        System.exit(0);
    }

    /** Ends with the usage when fewer than {@code count} arguments are given. */
    private static void need(String[] args, int count) {
        if (args.length < count) {
            System.err.println(USAGE);
            System.exit(2);
        }
    }

    /**
     * Reads the licence id with a ConfigRequest, then asks whether the product may run with today
     * as both dates. Boolean.TRUE.equals prints false for a null or non-Boolean answer.
     */
    private static void checkKey(String[] args) {
        need(args, 1);
        LicenseChecker checker = new LicenseChecker(args[0]);
        String product = args.length > 1 ? args[1] : PRODUCT.getProductCode();
        System.out.println("licence id: " + checker.evaluate(new ConfigRequest()));
        System.out.println("valid for " + product + " today: "
                + Boolean.TRUE.equals(checker.evaluate(new ValidityCheck(product, new Date(), new Date()))));
    }

    private static void validateKey(String[] args) throws InterruptedException {
        need(args, 2);
        // The server URL is set as a system property before validateAsync, so the background check
        // contacts that server.
        System.setProperty(HttpTransport.SERVER_PROPERTY, args[0]);
        // Counted down by the notifier's licenseStateChanged. The await waits at most 15 seconds;
        // on a timeout a message is printed and the job goes on.
        CountDownLatch reported = new CountDownLatch(1);
        LicenseKeyChecker checker = new LicenseKeyChecker(new Notifier() {
            @Override
            protected void licenseStateChanged(ProductInfo product, NodeOwner state) {
                System.out.println("licence state of " + product.getProductName() + ": " + state);
                reported.countDown();
            }
        }, new BuildInfoProvider(PRODUCT, 1, "1.0", new Date()));
        // The licence entry is the given key, paired with the operating system's user name.
        checker.setLicense(new KeyLicense(args[1], System.getProperty("user.name")));
        checker.validateAsync();
        if (!reported.await(15, TimeUnit.SECONDS)) {
            System.out.println("the licence state did not change");
        }
        TimeUnit.SECONDS.sleep(1); // the warning notification is shown on the event thread
        System.out.println("licence: " + (checker.getLicense() == null ? "none" : checker.getLicense().getLicenseKey()));
        // Cancels the next check that validateAsync scheduled.
        checker.cancelRefresh();
    }

    private static void ticket(String[] args) {
        need(args, 2);
        // The embedded source's lookup returns null for every id.
        TicketClient client = new TicketClient(new com.client.app.license.BuildInfoProvider(PRODUCT, 1, "1.0",
                new Date(), new EmbeddedSource(PRODUCT.getProductCode(), (id, embedded) -> null)), new Notifier());
        String server = args[0];
        try {
            switch (args[1]) {
                // Each ticket call takes the server URL as an argument instead of reading the
                // system property.
                case "obtain" -> System.out.println("ticket: " + client.obtainTicket(server).getTicketToken());
                case "prolong" -> {
                    need(args, 3);
                    // a prolongable ticket (period > 0), so that the server is asked
                    System.out.println("prolong: " + client.prolongTicket(
                            new Asset(server, args[2], TimeUnit.MINUTES.toMillis(1), null, Map.of())));
                }
                case "release" -> {
                    need(args, 3);
                    System.out.println("released: " + client.releaseTicket(server, args[2]));
                }
                // An unknown ticket sub-command prints the usage, but main still exits with status
                // 0.
                default -> System.err.println(USAGE);
            }
        } catch (TicketException e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    private static void account(String[] args) throws Exception {
        need(args, 1);
        AuthStateStore store = new AuthStateStore(new LoginService());
        switch (args[0]) {
            case "show" -> {
                FeedbackData state = store.getState();
                // getState may be null when no one is signed in; it is only dereferenced when
                // hasState is true.
                System.out.println(store.hasState() ? "user id " + state.getUserId() + ", e-mail " + state.getEmail()
                        : "not signed in");
            }
            case "clear" -> store.clear();
            case "sign-in" -> {
                // get() waits for the sign-in to finish. The Result holds either the error or the
                // account, which may be null.
                Result<FeedbackData> result = store.loadStateAsync(null, new ProgressListener() {
                }).get();
                FeedbackData state = result.get();
                // The error is checked first, then a null account, then the signed-in account.
                System.out.println(!result.succeeded() ? "sign-in failed: " + result.getError().getMessage()
                        : state == null ? "not signed in" : "signed in: user id " + state.getUserId() + ", e-mail " + state.getEmail());
            }
            case "user-id" -> {
                need(args, 4);
                System.setProperty(HttpTransport.SERVER_PROPERTY, args[1]);
                try {
                    // Here args[2] is the e-mail and args[3] the secret; any exception from the
                    // request is printed as a refusal.
                    System.out.println("user id: " + store.obtainUserId(args[2], args[3]).getUserId());
                } catch (Exception e) {
                    System.out.println("refused: " + e.getMessage());
                }
            }
            default -> System.err.println(USAGE);
        }
    }

    private static void notify(String[] args) throws InterruptedException {
        need(args, 2);
        NotificationUtil.showNotification(args[0], args[1], NOTIFY_KEY, NotificationType.INFORMATION);
        TimeUnit.SECONDS.sleep(1); // shown on the event thread
    }

    private static void sessions(String[] names) {
        List<Session> sessions = new ArrayList<>();
        // Keyed by object identity, so sessions that share a name keep separate statuses whatever
        // Session's equals does.
        Map<Session, ActionHandle.Status> statuses = new IdentityHashMap<>();
        for (String name : names) {
            Session session = new Session(name);
            sessions.add(session);
            // Every session starts with status false and a "Deactivate" action.
            statuses.put(session, new ActionHandle.Status(false, new NotificationAction("Deactivate")));
        }
        // The window is built on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Sessions");
            ItemBrowserPanel panel = new ItemBrowserPanel(new ActionHandle() {
                @Override
                public Component getContext() {
                    return frame;
                }

                @Override
                public List<Session> getSessions() {
                    return sessions;
                }

                @Override
                public Session getInitialSession() {
                    // Null when no names were given; otherwise the first session, which
                    // getCurrentSession also returns.
                    return sessions.isEmpty() ? null : sessions.get(0);
                }

                @Override
                public Session getCurrentSession() {
                    return getInitialSession();
                }

                @Override
                public String getProjectName() {
                    // No project name is reported.
                    return null;
                }

                @Override
                public Status getStatus(Session session) {
                    // The status put in the loop, or null for a session that is not in this list.
                    return statuses.get(session);
                }
            }, new ItemCallbacks() {
                @Override
                public void setWarningVisible(byte keyHigh, int keyMid, int keyLow, boolean visible) {
                    System.out.println("warning banner " + (visible ? "shown" : "hidden"));
                }

                @Override
                public void setStatusText(String text) {
                    System.out.println("status: " + text);
                }
            }, BROWSER_KEY);
            // Closing the window ends the program, because sessions does not call exit.
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.setSize(640, 400);
            frame.setVisible(true);
        });
    }

    /** The plug-in's side of the licence checks: prints what it is told. */
    private static class Notifier extends AbstractPluginNotifier {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void dismissNotifications() {
        }

        @Override
        public void notifyLicenseUpdated() {
            System.out.println("licence entry replaced");
        }

        @Override
        protected void licenseStateChanged(ProductInfo product, NodeOwner state) {
            System.out.println("licence state of " + product.getProductName() + ": " + state);
        }
    }
}
