// Stand-in of JetBrains' floating licence server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;

public class ProlongTicketRequest extends AbstractRequest {
    public ProlongTicketRequest(long salt, String ticketId, String clientKey) {
        super(salt);
        put("ticketId", ticketId);
        put("clientKey", clientKey);
    }

    @Override
    public String getActionName() {
        return "prolongTicket";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ProlongTicketResponse();
    }
}
