/*
 * Checked protocol error that Channel.deliver declares it may throw.
 */
package com.x.net.protocol;

public class ConnectException extends ProtocolException{
}
