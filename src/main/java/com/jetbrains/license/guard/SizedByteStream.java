package com.jetbrains.license.guard;

public interface SizedByteStream extends ByteStream {
  int capacity();
}
