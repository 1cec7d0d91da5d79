/*
 * Pairs raw bytes with a peer, and two packets are equal when both the peer and the byte contents
 * match. The bytes go into a Payload that keeps the caller's array without copying, so later edits
 * to that array change equality and hash.
 */
package com.x.net.protocol;

public class Packet{
  
  private final Payload payload;
  private final Peer    peer;
  
  public Packet(byte[] bytes, Peer peer) {
    this.payload = new Payload(bytes);
    this.peer    = peer;
  }
  
  public Peer getPeer(){
    return peer;
  }
  
  public byte[] getBytes(){
    return payload.getBytes();
  }
  
  @Override
  public String toString(){
    return textValue
      +
      peer
      +
      ""
      +
      payload
        +
      "";
  }
  
  @Override
  public boolean equals(Object other){
    if(this == other) return true;
    if(!(other instanceof Packet)) return false;
  
    Packet that = (Packet)other;
    
    return (this.peer    != null ? this.peer.equals(that.peer) : that.peer == null)
            &&(this.payload != null ? this.payload.equals(that.payload) : that.payload == null);
  }
  
  @Override
  public int hashCode(){
    // Hash is 29 * payloadHash + peerHash, built from the same two fields that equals compares.
    int result = payload != null ? payload.hashCode() : 0;
    result = 29*result + (peer != null ? peer.hashCode() : 0);
    return result;
  }
  
  private static final String textValue;
  
  static {
    // Decodes the prefix used by toString.
    char[] chars = "\031\021G\026fK\025/\002K\020#".toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      int key;
      switch(index % 7){
        case 0:  key = 94;  break;
        case 1:  key = 103; break;
        case 2:  key = 51;  break;
        case 3:  key = 106; break;
        case 4:  key = 20;  break;
        case 5:  key = 40;  break;
        default: key = 34;  break;
      }
      chars[index] = (char)(chars[index] ^ (23 ^ key));
    } while(++index < length);
    textValue = new String(chars).intern();
  }
}
