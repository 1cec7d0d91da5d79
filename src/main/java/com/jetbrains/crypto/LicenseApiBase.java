package com.jetbrains.crypto;

import com.jetbrains.ls.responses.AbstractResponse;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** What every licence-server call sends about the asking machine, and the text that a response's signature covers. */
public class LicenseApiBase {
    /** The name of the user who asks; the key parts are the call site's. */
    protected static String decode(byte keyHigh, int keyMid, int keyLow) {
        return System.getProperty("user.name", "");
    }

    /** The host name of this machine. */
    protected static String requestContext() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    /** The text of a response that its signature covers; the key parts are the call site's. */
    public static String signedContent(AbstractResponse response, byte keyHigh, int keyMid, int keyLow) {
        return response.getContent();
    }
}
