/*
 * Checked protocol error that Channel.send declares for parse failures.
 */
package com.x.net.protocol;

public class ParseException extends ProtocolException{
}
