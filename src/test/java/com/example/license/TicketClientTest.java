package com.example.license;

import com.client.app.license.BuildInfoProvider;
import com.client.app.license.EmbeddedSource;
import com.example.plugin.licensing.NodeOwner;
import com.example.plugin.licensing.ProductInfo;
import com.jetbrains.ls.server.FloatingServerStandIn;

import java.net.ServerSocket;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TicketClientTest {
    private FloatingServerStandIn standIn;
    private String server;
    /**
     * Read by the notifier's isEnabled; no test here changes it from true.
     */
    private boolean enabled = true;
    private TicketClient client;

    @BeforeEach
    void setUp() throws Exception {
        standIn = new FloatingServerStandIn(0);
        standIn.start();
        server = "http://127.0.0.1:" + standIn.getPort();
        AbstractPluginNotifier notifier = new AbstractPluginNotifier() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public void dismissNotifications() {
            }

            @Override
            public void notifyLicenseUpdated() {
            }

            @Override
            protected void licenseStateChanged(ProductInfo product, NodeOwner state) {
            }
        };
        // The embedded source's function answers null for any arguments.
        BuildInfoProvider info = new BuildInfoProvider(new ProductInfo("PC", "Product"), 1, "1.0", new Date(),
                new EmbeddedSource("PC", (id, embedded) -> null));
        client = new TicketClient(info, notifier);
    }

    @AfterEach
    void tearDown() {
        standIn.stop();
    }

    @Test
    void obtainTicketIsDeniedWithTheServersMessage() {
        TicketDeniedException denied = assertThrows(TicketDeniedException.class, () -> client.obtainTicket(server));
        assertEquals(FloatingServerStandIn.refuseTicket("obtainTicket").get("message"), denied.getMessage());
    }

    @Test
    void obtainTicketFromNoServerFails() throws Exception {
        // The port is freed before use, so a connection there is expected to be refused.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        TicketException failed = assertThrows(TicketException.class, () -> client.obtainTicket("http://127.0.0.1:" + port));
        // A denial is also a TicketException, so this rules out the refusal case: the failure must
        // be a plain connection error.
        assertFalse(failed instanceof TicketDeniedException);
        assertTrue(failed.getMessage().startsWith("Cannot reach floating licence server http://127.0.0.1:" + port));
    }

    @Test
    void obtainTicketFromAnAddressThatIsNoServerFails() {
        TicketException failed = assertThrows(TicketException.class, () -> client.obtainTicket("not a server"));
        // Unlike the closed-port case, this message is fixed and does not name the address.
        assertEquals("Floating licence server is not available", failed.getMessage());
    }

    @Test
    void prolongTicketIsRefused() {
        assertEquals(ProlongResult.REFUSED, client.prolongTicket(new Asset(server, "ticket", 60000L, null, Map.of())));
    }

    @Test
    void noActiveTicket() {
        assertFalse(client.hasActiveTicket(server));
    }

    @Test
    void releaseDropsTheCurrentTicket() {
        // release clears a ticket that was set directly, not obtained from the server.
        client.setTicket(new Asset(server, "ticket", 60000L, null, Map.of()));
        client.release();
        assertNull(client.getCurrentTicket());
    }

    @Test
    void refreshKeepsTheStoredTicketWhenTheServerRefuses() throws Exception {
        Asset stored = new Asset(server, "ticket", 60000L, null, Map.of());
        // setCallback stores the ticket that refresh works on. After the refusal, the same
        // instance is still current and getTicketId answers the server URL.
        client.setCallback(stored);
        client.refresh();
        assertSame(stored, client.getCurrentTicket());
        assertEquals(server, client.getTicketId());
    }
}
