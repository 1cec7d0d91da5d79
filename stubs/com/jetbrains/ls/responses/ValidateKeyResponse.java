// Stand-in of JetBrains' licence-server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

public class ValidateKeyResponse extends AbstractResponse {
    public Action getAction() {
        String action = get("action");
        return action == null ? null : Action.valueOf(action);
    }

    /** Milliseconds until the key should be checked again; 0 when the server does not say. */
    public long getValidationPeriod() {
        String period = get("validationPeriod");
        return period == null ? 0L : Long.parseLong(period);
    }

    /** A key that the server issued in place of the one checked, or null. */
    public String getNewKey() {
        return get("newKey");
    }
}
