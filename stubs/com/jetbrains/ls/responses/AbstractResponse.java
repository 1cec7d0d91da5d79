// Stand-in of JetBrains' licence-server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * An answer of the licence server. The server sends its fields as properties text ({@code name=value} lines); a
 * signed answer comes with a signature over exactly that text.
 */
public abstract class AbstractResponse {
    private final Properties fields = new Properties();
    private String content = "";
    private String signature;

    /** Fills this response from the text that the server sent and its signature (null when unsigned). */
    public void read(String content, String signature) throws IOException {
        fields.load(new StringReader(content));
        this.content = content;
        this.signature = signature;
    }

    protected String get(String name) {
        return fields.getProperty(name);
    }

    public ResponseCode getResponseCode() {
        String code = get("responseCode");
        return code == null ? null : ResponseCode.valueOf(code);
    }

    public String getMessage() {
        return get("message");
    }

    /** The text that the server sent, which its signature covers. */
    public String getContent() {
        return content;
    }

    public String getSignature() {
        return signature;
    }
}
