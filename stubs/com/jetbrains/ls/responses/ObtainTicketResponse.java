// Stand-in of JetBrains' floating licence server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObtainTicketResponse extends AbstractFloatingResponse {
    public String getTicketId() {
        return get("ticketId");
    }

    /** Milliseconds after which the ticket is to be prolonged; 0 when it cannot be. */
    public long getProlongationPeriod() {
        String period = get("prolongationPeriod");
        return period == null ? 0L : Long.parseLong(period);
    }

    /** The ticket's properties, sent as "name=value" pairs separated by ";". */
    public Map<String, String> getTicketProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        String text = get("ticketProperties");
        if (text != null) {
            for (String pair : text.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    properties.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return properties;
    }
}
