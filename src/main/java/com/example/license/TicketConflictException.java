/*
 * A TicketException that also carries the id of the ticket in conflict and the host and user that
 * hold it. The getters return these values exactly as the constructor received them, nulls
 * included.
 */
package com.example.license;

/** Another client (conflictUser on conflictHost) holds the ticket conflictId that this client asked for. */
public class TicketConflictException extends TicketException {
    private final String conflictId;
    private final String conflictHost;
    private final String conflictUser;

    /**
     * The fields are set once here and never change.
     */
    public TicketConflictException(String message, String conflictId, String conflictHost, String conflictUser) {
        super(message);
        this.conflictId = conflictId;
        this.conflictHost = conflictHost;
        this.conflictUser = conflictUser;
    }

    public String getConflictId() {
        return conflictId;
    }

    public String getConflictHost() {
        return conflictHost;
    }

    public String getConflictUser() {
        return conflictUser;
    }
}
