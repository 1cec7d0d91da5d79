/*
 * Declares keyed slot lookup, sending marked buffers by opcode and sequence, and a byte
 * transformation that can fail.
 */
package com.jetbrains.license.guard;

public interface Channel {

  void send(byte opcode, boolean ui, int seq, Marker buf, int slot);

  int getSlot(long channelKey);

  int findSlot(long channelKey);

  byte[] transform(byte[] bytes, int off, int length, long seqKey) throws LicenseDataException;
}
