// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ValidateLicenseResponse;

public class ValidateLicenseRequest extends AbstractRequest {
    public ValidateLicenseRequest(long salt, String userId, String accessToken, String licenseId, String userName,
                                  String hostName, String machineId, String activationCode, String instanceId,
                                  int productId, long buildDate) {
        super(salt);
        put("userId", userId);
        put("accessToken", accessToken);
        put("licenseId", licenseId);
        put("userName", userName);
        put("hostName", hostName);
        put("machineId", machineId);
        put("activationCode", activationCode);
        put("instanceId", instanceId);
        put("productId", productId);
        put("buildDate", buildDate);
    }

    @Override
    public String getActionName() {
        return "validateLicense";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ValidateLicenseResponse();
    }
}
