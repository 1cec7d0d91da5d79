// Stand-in of JetBrains' floating licence server, which cannot be had: it runs on this machine and grants no ticket.
package com.jetbrains.ls.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The licence server stand-in ({@link LicenseServerStandIn}) that also answers the floating licence server's ticket
 * actions, each with an unsigned refusal: it holds no signing key and never grants a ticket. Start: {@code java -cp
 * target/classes com.jetbrains.ls.server.FloatingServerStandIn PORT}; the plug-in is given its address
 * {@code http://127.0.0.1:PORT} as the server to ask for a ticket.
 */
public class FloatingServerStandIn extends LicenseServerStandIn {
    public static final List<String> TICKET_ACTIONS = List.of("obtainTicket", "prolongTicket", "releaseTicket", "ping");

    public FloatingServerStandIn(int port) throws IOException {
        super(port);
        for (String action : TICKET_ACTIONS) {
            answer(action, request -> refuseTicket(action));
        }
    }

    /** The refusal of a ticket action, with the server's message. */
    public static Map<String, String> refuseTicket(String action) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("responseCode", "DENIED");
        answer.put("message", "The floating licence server refuses " + action + ": no ticket is granted.");
        return answer;
    }

    public static void main(String[] args) throws IOException {
        FloatingServerStandIn standIn = new FloatingServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8112);
        standIn.start();
        System.out.println("Floating licence server stand-in on http://127.0.0.1:" + standIn.getPort()
                + " (grants no ticket)");
    }
}
