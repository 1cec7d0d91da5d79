/*
 * Sends the floating licence server's ticket calls and pings through HttpTransport, and checks
 * signed answers. Each public call builds its request with the current time in milliseconds and
 * the client key. send then sets the host name on it and posts it to the given server with the
 * caller's key, and the answer is cast to the call's response type. verify stands apart from the
 * calls: it tries the given parsers in order and stops at the first one whose verifier accepts the
 * signature.
 */
package com.jetbrains.crypto;

import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * The floating licence server's calls: each goes to the server at the address that the caller passes; clientKey is
 * the key by which the server knows this client. {@link #verify} checks a signed answer.
 */
public class FloatingApi extends LicenseApiBase {
    /**
     * The cast below throws ClassCastException if the request creates a response of another type;
     * buildDate and takeOver go into the request unchanged.
     */
    public static ObtainTicketResponse obtainTicket(String server, long key, String hostName, String productCode,
                                                    int buildDate, boolean takeOver, String clientKey) throws IOException, ParseException {
        ObtainTicketRequest request = new ObtainTicketRequest(System.currentTimeMillis(), productCode, buildDate, takeOver, clientKey);
        return (ObtainTicketResponse) send(server, request, hostName, key);
    }

    /**
     * Same argument order as releaseTicket: server, ticket id, key, host name, client key.
     */
    public static ProlongTicketResponse prolongTicket(String server, String ticketId, long key, String hostName,
                                                      String clientKey) throws IOException, ParseException {
        ProlongTicketRequest request = new ProlongTicketRequest(System.currentTimeMillis(), ticketId, clientKey);
        return (ProlongTicketResponse) send(server, request, hostName, key);
    }

    public static ReleaseTicketResponse releaseTicket(String server, String ticketId, long key, String hostName,
                                                      String clientKey) throws IOException, ParseException {
        ReleaseTicketRequest request = new ReleaseTicketRequest(System.currentTimeMillis(), ticketId, clientKey);
        return (ReleaseTicketResponse) send(server, request, hostName, key);
    }

    /** Asks whether the server holds an active ticket for this client. */
    public static PingResponse ping(long key, String server, String hostName, String clientKey) throws IOException, ParseException {
        // Unlike the ticket calls, ping takes the key before the server address.
        return (PingResponse) send(server, new PingRequest(System.currentTimeMillis(), clientKey), hostName, key);
    }

    /** Throws unless one of the parsers finds signature to be a valid signature of data. */
    public static void verify(String data, long key, String signature, com.jetbrains.x.x.d[] parsers) throws ParseException {
        // Each parser gets key XORed with a fixed constant, not key itself.
        long parseKey = key ^ 0x524c4696afa6L;
        for (com.jetbrains.x.x.d parser : parsers) {
            // A ParseException from parse is not caught here, so it ends the loop and the later
            // parsers are never tried.
            com.jetbrains.x.x.g checked = parser.parse(signature, parseKey, data);
            try {
                // The pair's z is the verifier and x the signature bytes; the data is checked as
                // UTF-8 bytes, and a false result moves on to the next parser.
                if (((com.jetbrains.x.x.xe) checked.z).verify(data.getBytes(StandardCharsets.UTF_8), (byte[]) checked.x)) {
                    return;
                }
            } catch (GeneralSecurityException e) {
                throw new ParseException(e.getMessage());
            }
        }
        // Reached when parsers is empty or no verifier accepts the signature.
        throw new ParseException("the server's answer is not signed by a trusted key");
    }

    private static Object send(String server, AbstractRequest request, String hostName, long key) throws IOException, ParseException {
        request.setHostName(hostName);
        return HttpTransport.execute(server, request, key).value;
    }
}
