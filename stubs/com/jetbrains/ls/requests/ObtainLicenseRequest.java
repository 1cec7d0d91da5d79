// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;

public class ObtainLicenseRequest extends AbstractRequest {
    public ObtainLicenseRequest(long salt, String userId, String userName, String hostName, String machineId,
                                String accessToken, String instanceId, int productId, long buildDate) {
        super(salt);
        put("userId", userId);
        put("userName", userName);
        put("hostName", hostName);
        put("machineId", machineId);
        put("accessToken", accessToken);
        put("instanceId", instanceId);
        put("productId", productId);
        put("buildDate", buildDate);
    }

    @Override
    public String getActionName() {
        return "obtainLicense";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ObtainLicenseResponse();
    }
}
