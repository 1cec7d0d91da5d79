// Stand-in of JetBrains' floating licence server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

/**
 * An answer of the floating licence server: besides the common fields, the server's lease and, when another client
 * holds the ticket, that ticket's id, user and host.
 */
public abstract class AbstractFloatingResponse extends AbstractResponse {
    public String getServerLease() {
        return get("serverLease");
    }

    public String getConflictTicketId() {
        return get("conflictTicketId");
    }

    public String getConflictUser() {
        return get("conflictUser");
    }

    public String getConflictHost() {
        return get("conflictHost");
    }
}
