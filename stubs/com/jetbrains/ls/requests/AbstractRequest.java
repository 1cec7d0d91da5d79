// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the licence server: named parameters, sent to the server's action {@link #getActionName()}. */
public abstract class AbstractRequest {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    protected AbstractRequest(long salt) {
        put("salt", salt);
    }

    protected final void put(String name, Object value) {
        if (value != null) {
            parameters.put(name, String.valueOf(value));
        }
    }

    public void setHostName(String hostName) {
        put("hostName", hostName);
    }

    public Map<String, String> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    /** The server's action that answers this request, e.g. "validateKey". */
    public abstract String getActionName();

    /** An empty response of the type that answers this request. */
    public abstract AbstractResponse createResponse();
}
