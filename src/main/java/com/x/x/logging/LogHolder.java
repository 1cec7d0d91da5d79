/*
 * Holds a shared, replaceable LoggerFactory whose default hands out loggers that discard
 * everything, plus a replaceable five-slot String buffer.
 */
package com.x.x.logging;

public class LogHolder {


    public static LoggerFactory factory = new NullLoggerFactory();

    private static String[] buffer = new String[5];
    public static void setBuffer(String[] buffer) {
        LogHolder.buffer = buffer;
    }
    public static String[] getBuffer() {
        return buffer;
    }
}
