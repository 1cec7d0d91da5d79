// Stand-in of JetBrains' floating licence server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.PingResponse;

/** Asks the floating licence server whether it holds an active ticket for this client. */
public class PingRequest extends AbstractRequest {
    public PingRequest(long salt, String clientKey) {
        super(salt);
        put("clientKey", clientKey);
    }

    @Override
    public String getActionName() {
        return "ping";
    }

    @Override
    public AbstractResponse createResponse() {
        return new PingResponse();
    }
}
