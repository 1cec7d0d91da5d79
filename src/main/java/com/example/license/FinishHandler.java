package com.example.license;

import com.client.app.license.ActionException;
import com.client.app.license.BuildInfoProvider;
import com.client.app.license.ErrorHandler;
import com.client.common.event.Entry;
import com.jetbrains.ls.responses.AbstractFloatingResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

/**
 * A client of floating licence servers: it obtains a ticket from a server, prolongs and releases it, and keeps the
 * current one. The subclass talks to the server; this class keeps the state and the connections.
 */
public abstract class FinishHandler {
    /** Where the product's licence comes from, and how to describe a server of it that cannot be reached. */
    public interface Source {
        String getId();

        ErrorHandler getErrorHandler();
    }

    private static volatile String hostName = "localhost";

    protected final BuildInfoProvider buildInfo;
    protected final Source source;
    protected final Manager manager;
    private final AbstractPluginNotifier notifier;
    private volatile Entry ticket;

    protected FinishHandler(BuildInfoProvider buildInfo, Source source, AbstractPluginNotifier notifier) {
        this.buildInfo = buildInfo;
        this.source = source;
        this.notifier = notifier;
        this.manager = new Manager();
    }

    /** Sets the host name that this client gives the servers. */
    static void setHostName(String name) {
        hostName = name;
    }

    protected static String getHostInfo() {
        return hostName;
    }

    protected String getProductInfo() {
        return buildInfo.getProductInfo().getProductCode();
    }

    protected abstract String getSourceName();

    @NotNull
    protected abstract Asset obtainTicket(String server) throws TicketException;

    protected abstract ProlongResult prolongTicket(Asset ticket);

    protected abstract boolean releaseTicket(String server, String ticketId);

    /** Obtains a ticket from the server. */
    protected Asset acquireTicket(String server) throws ActionException {
        return obtainTicket(server);
    }

    protected Asset getCurrentTicket() {
        Entry current = ticket;
        return current instanceof Asset ? (Asset) current : null;
    }

    protected void setTicket(Entry ticket) {
        this.ticket = ticket;
    }

    /** Removes what the user was told about the ticket. */
    protected void clearState() {
        notifier.dismissNotifications();
    }

    /** Throws unless server is the address of a server that can be asked (http or https, with a host). */
    protected void checkServer(String server) throws com.jetbrains.crypto.D {
        URI uri;
        try {
            uri = new URI(server == null ? "" : server);
        } catch (URISyntaxException e) {
            throw new com.jetbrains.crypto.D("not a floating licence server address: " + server);
        }
        String scheme = uri.getScheme();
        if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) || uri.getHost() == null) {
            throw new com.jetbrains.crypto.D("not a floating licence server address: " + server);
        }
    }

    protected Asset newAsset(String server, String ticketId, long prolongationPeriod, String serverLease,
                             Map<String, String> properties) {
        return new Asset(server, ticketId, prolongationPeriod, serverLease, properties);
    }

    /** The client's state: whether it asks servers now, its connections to them, how to describe their errors. */
    public final class Manager {
        private final Connections connections = new Connections();

        /** Whether the client does not ask servers now (the plug-in's licence checks are off); the key is the call site's. */
        public boolean isSuspended(long key) {
            return !notifier.isEnabled();
        }

        public Connections getConnections() {
            return connections;
        }

        public ErrorHandler getErrorHandler() {
            return source == null ? null : source.getErrorHandler();
        }
    }

    /** A call to a server with the key by which the server knows this client. */
    public interface Call<R> {
        R send(String server, String clientKey) throws Throwable;
    }

    /** The client's connections to servers: the key by which each server knows this client. */
    public static final class Connections {
        private static final long KEY_TIMEOUT_MILLIS = 1000L;
        private final Map<String, CompletableFuture<String>> keys = new ConcurrentHashMap<>();

        /** The key by which server knows this client. */
        public CompletableFuture<String> requestKey(String server) {
            return keys.computeIfAbsent(server, s -> CompletableFuture.completedFuture(UUID.randomUUID().toString()));
        }

        /**
         * Sends the call to server with this client's key. When conflict finds that another client holds the ticket,
         * this client's key is dropped, so that it asks with a new one next time.
         */
        public <R extends AbstractFloatingResponse> R execute(String server, Call<R> call,
                                                              BiFunction<R, Throwable, Boolean> conflict) throws Throwable {
            R response = call.send(server, requestKey(server).get(KEY_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS));
            if (conflict.apply(response, null)) {
                close(server);
            }
            return response;
        }

        /** Forgets server: the next call asks with a new key. */
        public void close(String server) {
            keys.remove(server);
        }

        /**
         * Asks the user whether this client may take over ticket ticketId that user holds on host. There is no one to
         * ask here: the answer is no.
         */
        public TicketFuture checkConflict(String server, String ticketId, String user, String host, ConsentSource source) {
            TicketFuture answer = new TicketFuture();
            answer.complete(new TicketFuture.Answer(null, null));
            return answer;
        }
    }
}
