// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;

import java.util.List;

public class ObtainTrialRequest extends AbstractRequest {
    public ObtainTrialRequest(long salt, String userId, String userName, String hostName, String machineId,
                              String accessToken, String instanceId, int productId, long buildDate, List<?> features) {
        super(salt);
        put("userId", userId);
        put("userName", userName);
        put("hostName", hostName);
        put("machineId", machineId);
        put("accessToken", accessToken);
        put("instanceId", instanceId);
        put("productId", productId);
        put("buildDate", buildDate);
        if (features != null) {
            put("features", String.join(",", features.stream().map(String::valueOf).toList()));
        }
    }

    @Override
    public String getActionName() {
        return "obtainTrial";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ObtainTrialResponse();
    }
}
