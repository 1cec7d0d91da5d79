// Stand-in of JetBrains' floating licence server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;

/** Asks the floating licence server for a ticket for this client. */
public class ObtainTicketRequest extends AbstractRequest {
    public ObtainTicketRequest(long salt, String productCode, int buildDate, boolean takeOver, String clientKey) {
        super(salt);
        put("productCode", productCode);
        put("buildDate", buildDate);
        put("takeOver", takeOver);
        put("clientKey", clientKey);
    }

    @Override
    public String getActionName() {
        return "obtainTicket";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ObtainTicketResponse();
    }
}
