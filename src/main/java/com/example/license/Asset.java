package com.example.license;

import com.client.common.event.Entry;

import java.util.Map;

/** A floating licence ticket: the server that granted it, its id there, and what the server told about it. */
public class Asset implements Entry {
    private final String server;
    private final String ticketId;
    private final long prolongationPeriod;
    private final Map<String, String> properties;
    private volatile String serverLease;

    public Asset(String server, String ticketId, long prolongationPeriod, String serverLease, Map<String, String> properties) {
        this.server = server;
        this.ticketId = ticketId;
        this.prolongationPeriod = prolongationPeriod;
        this.serverLease = serverLease;
        this.properties = properties;
    }

    /** The address of the server that granted the ticket. */
    public String getTicketId() {
        return server;
    }

    /** The ticket's id at its server. */
    public String getTicketToken() {
        return ticketId;
    }

    /** Whether the server lets the ticket be prolonged. */
    public boolean isProlongable() {
        return prolongationPeriod > 0L;
    }

    public long getProlongationPeriod() {
        return prolongationPeriod;
    }

    public String getServerLease() {
        return serverLease;
    }

    /** Keeps the lease that the server gave when it prolonged the ticket. */
    public void setHeader(String serverLease) {
        this.serverLease = serverLease;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
