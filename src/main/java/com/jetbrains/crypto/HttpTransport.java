package com.jetbrains.crypto;

import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainUserIdRequest;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainUserIdResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Talks to the licence server over HTTP: a request goes as a form POST to {@code SERVER/rpc/ACTION.action}; the
 * server answers with properties text and, when it signs the answer, the signature in the {@code Signature} header.
 * The server's address is the system property {@value #SERVER_PROPERTY}, by default a server on this machine.
 */
public final class HttpTransport {
    public static final String SERVER_PROPERTY = "license.server.url";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8111";
    private static final int TIMEOUT_MILLIS = 15000;

    /** The server's answer to one request. */
    public static final class Reply {
        public final AbstractResponse value;

        Reply(AbstractResponse value) {
            this.value = value;
        }
    }

    private HttpTransport() {
    }

    public static Reply execute(AbstractRequest request, long key) throws IOException, ParseException {
        return execute(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER), request, key);
    }

    /** Sends the request to the server at the given address (a floating licence server). */
    public static Reply execute(String server, AbstractRequest request, long key) throws IOException, ParseException {
        URL url = new URL(server.replaceAll("/+$", "") + "/rpc/" + request.getActionName() + ".action");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form(request.getParameters()).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("licence server " + server + " answered HTTP " + status);
            }
            String content;
            try (InputStream in = connection.getInputStream()) {
                content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            AbstractResponse response = request.createResponse();
            try {
                response.read(content, connection.getHeaderField("Signature"));
            } catch (IllegalArgumentException e) {
                throw new ParseException("unreadable answer of the licence server: " + e.getMessage());
            }
            return new Reply(response);
        } finally {
            connection.disconnect();
        }
    }

    public static ObtainUserIdResponse obtainUserId(String login, String password, long key)
            throws IOException, ParseException {
        return (ObtainUserIdResponse) execute(new ObtainUserIdRequest(System.currentTimeMillis(), login, password), key).value;
    }

    private static String form(Map<String, String> parameters) {
        StringJoiner body = new StringJoiner("&");
        parameters.forEach((name, value) -> body.add(URLEncoder.encode(name, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(value, StandardCharsets.UTF_8)));
        return body.toString();
    }
}
