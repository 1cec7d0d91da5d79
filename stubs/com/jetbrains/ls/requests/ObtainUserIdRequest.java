// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainUserIdResponse;

public class ObtainUserIdRequest extends AbstractRequest {
    public ObtainUserIdRequest(long salt, String login, String password) {
        super(salt);
        put("login", login);
        put("password", password);
    }

    @Override
    public String getActionName() {
        return "obtainUserId";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ObtainUserIdResponse();
    }
}
