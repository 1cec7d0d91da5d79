// Stand-in of JetBrains' licence server, which cannot be had: it runs on this machine and refuses every request.
package com.jetbrains.ls.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

/**
 * Answers the licence server's actions on 127.0.0.1 in the wire format of {@code com.jetbrains.crypto.HttpTransport}:
 * a form POST to {@code /rpc/ACTION.action}, answered with properties text. It holds no signing key: every answer is
 * an unsigned refusal computed from the request. Start: {@code java -cp target/classes
 * com.jetbrains.ls.server.LicenseServerStandIn PORT}; point the plug-in at it with
 * {@code -Dlicense.server.url=http://127.0.0.1:PORT}.
 */
public class LicenseServerStandIn {
    public static final List<String> ACTIONS =
            List.of("validateKey", "validateLicense", "obtainLicense", "obtainTrial", "obtainUserId");

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, Map<String, String>>> answers = new HashMap<>();

    public LicenseServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String action : ACTIONS) {
            answer(action, request -> refuse(action, request));
        }
    }

    /**
     * Answers requests to /rpc/ACTION.action with the fields that {@code answer} computes from the request's
     * parameters, in place of the action's earlier answer.
     */
    protected void answer(String action, Function<Map<String, String>, Map<String, String>> answer) {
        String path = "/rpc/" + action + ".action";
        if (answers.put(action, answer) != null) {
            server.removeContext(path);
        }
        server.createContext(path, exchange -> {
            try {
                reply(exchange, answer.apply(parameters(exchange)));
            } finally {
                exchange.close();
            }
        });
    }

    /** A refusal of the request: never OK, and the licence is to be invalidated. */
    public static Map<String, String> refuse(String action, Map<String, String> request) {
        StringBuilder about = new StringBuilder();
        for (String name : List.of("productCode", "productId", "licenseId", "userId", "login", "buildNumber")) {
            String value = request.get(name);
            if (value != null && !value.isEmpty()) {
                about.append(about.length() == 0 ? " (" : ", ").append(name).append(' ').append(value);
            }
        }
        if (about.length() > 0) {
            about.append(')');
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("responseCode", "DENIED");
        answer.put("action", "INVALIDATE");
        answer.put("message", "The licence server refuses " + action + about + ": no licence is granted.");
        if (request.containsKey("salt")) {
            answer.put("salt", request.get("salt"));
        }
        return answer;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void reply(HttpExchange exchange, Map<String, String> fields) throws IOException {
        Properties properties = new Properties();
        properties.putAll(fields);
        StringWriter text = new StringWriter();
        properties.store(text, null);
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LicenseServerStandIn standIn = new LicenseServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8111);
        standIn.start();
        System.out.println("Licence server stand-in on http://127.0.0.1:" + standIn.getPort() + " (refuses every request)");
    }
}
