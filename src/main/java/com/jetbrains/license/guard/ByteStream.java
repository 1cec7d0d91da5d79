/*
 * Declares size, single and ranged byte writes, buffered reads and flush for a byte stream.
 */
package com.jetbrains.license.guard;

public interface ByteStream {

  int size();

  void writeBytes(byte[] bytes, int offset, int length);

  void writeByte(byte b);

  int readBytes(byte[] buffer, int size);

  void flush();
}
