/*
 * Checked protocol error that Link.read declares when a read times out.
 */
package com.x.net.protocol;

public class TimeoutException extends ProtocolException{
}
