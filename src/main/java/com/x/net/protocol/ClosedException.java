/*
 * Checked protocol error that Link.read declares for a closed link.
 */
package com.x.net.protocol;

public class ClosedException extends ProtocolException{
}
