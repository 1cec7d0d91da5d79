package com.jetbrains.license.guard;

import com.jetbrains.license.client.core.protection.guard.handlers.GuardHandler;
import com.jetbrains.license.client.core.protection.guard.handlers.GuardProvider;
import com.jetbrains.license.client.core.protection.transport.impl.TransportHandler;

public final
class ClassRef {
  public static final ClassRef FIRST_REF;
  public static final ClassRef SECOND_REF;
  public static final ClassRef THIRD_REF;

  private final String name;
  private final Class type;

  static {
    long seed = 126129610404499L;
    String[] names = new String[3];
    int count = 0;
    String encoded = "L\0073s23\016J\001|t,3\015\015_\0003o%m\011Y\0336q$1\016_\0003o%m\021J\032$t%&\023";
    int length = encoded.length();
    char chunkLength = '\u000e';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // each char is XOR-ed with 12 and a key cycling over seven values
      do {
        int k;
        switch (pos % 7) {
          case 0:
            k = 52;
            break;
          case 1:
            k = 121;
            break;
          case 2:
            k = 94;
            break;
          case 3:
            k = 17;
            break;
          case 4:
            k = 77;
            break;
          case 5:
            k = 79;
            break;
          default:
            k = 109;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (12 ^ k));
        pos++;
      } while (pos < chars.length);
      names[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= length) {
        break;
      }
      chunkLength = encoded.charAt(offset);
    }
    FIRST_REF = new ClassRef(names[0], TransportHandler.class);
    SECOND_REF = new ClassRef(names[1], GuardHandler.class);
    THIRD_REF = new ClassRef(names[2], GuardProvider.class);
  }

  private ClassRef(String name, Class type) {
    this.name = name;
    this.type = type;
  }

  static String getName(ClassRef ref) {
    return ref.name;
  }

  static Class getType(ClassRef ref) {
    return ref.type;
  }
}
