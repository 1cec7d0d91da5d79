// Stand-in of JetBrains' licence-server request messages (com.jetbrains.ls.requests), which no registry serves.
package com.jetbrains.ls.requests;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ValidateKeyResponse;

public class ValidateKeyRequest extends AbstractRequest {
    public ValidateKeyRequest(long salt, String productCode, String userName, String licenseKey, String licenseId,
                              String instanceId, int buildNumber, long buildDate) {
        super(salt);
        put("productCode", productCode);
        put("userName", userName);
        put("key", licenseKey);
        put("licenseId", licenseId);
        put("instanceId", instanceId);
        put("buildNumber", buildNumber);
        put("buildDate", buildDate);
    }

    @Override
    public String getActionName() {
        return "validateKey";
    }

    @Override
    public AbstractResponse createResponse() {
        return new ValidateKeyResponse();
    }
}
