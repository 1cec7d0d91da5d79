/*
 * Link to one peer that writes packets, reads one with timeout or closed errors, and waits until
 * ready.
 */
package com.x.net.protocol;

public interface Link{
  
  Peer getPeer();
  
  void write(Packet packet);
  
  Packet read() throws TimeoutException, ClosedException;
  
  void disconnect();
  
  void waitReady() throws InterruptedException;
  
}
