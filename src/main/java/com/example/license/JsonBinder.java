/*
 * Walks a Jackson token stream over a byte array and reports each object, array and scalar value
 * to a JsonHandler, whose boolean answers decide whether a subtree is entered or skipped and
 * whether parsing goes on. bind opens the parser and enters through bindObjectField, which with
 * bindObjectFields, bindValue and bindArray forms a recursive descent where each step starts on
 * its own opening token and leaves the parser on the token after its closing one. A false answer
 * from an exit or value callback throws SkipSignal, which bind catches so the handler comes back
 * with whatever it gathered. Structural errors go through throwUnexpectedToken and
 * throwParseError, whose message prefixes come from a string table unpacked once in the static
 * initializer and decoded lazily by decodeString.
 */
package com.example.license;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Minimal JSON binding helper that walks a Jackson parser and drives a {@link JsonHandler}.
 */
class JsonBinder {

    /**
     * Holds the entries unpacked by the static initializer, in chunk order; decodeString reads an
     * entry here the first time its slot is asked for.
     */
    private static final String[] ENCODED_STRINGS;

    /**
     * Cache parallel to ENCODED_STRINGS: a null slot means that entry has not been decoded yet,
     * and decodeString fills it on first use.
     */
    private static final String[] DECODED_STRINGS;

    // Unpacks the encoded string table: each chunk is prefixed by its length and XOR-masked.
    static {
        // Room for two entries; the packed text must hold no more chunks than this, or the store
        // at the end of the loop runs past the array.
        String[] strings = new String[2];
        int count = 0;
        String packed = "k#\u00ca\u0088H\u0095\022\007\u00eeC\003^\u00b3\031Fa\016\020[\u009e\u00c1\u00d0\u00e1\u0093\u00b8R\u00ba\u009e\u00fc0\u0098\u00e7s\u00d3";
        int packedLength = packed.length();
        // The first chunk's length is fixed here; each later chunk's length is read from the char
        // just before that chunk.
        char chunkLength = 17;
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and
        // for later chunks steps over the length char that offset points at.
        int offset = -1;
        while (true) {
            // Trace: on the first pass offset becomes 0 and the chunk is chars 0 to 16; then
            // offset becomes 17, the next length is read from char 17, and the second pass takes
            // its chunk starting at char 18.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // Chooses a mask from a cycle of seven by position within the chunk, so positions
                // 0 and 7 share a mask, as do 1 and 8.
                switch (position % 7) {
                    case 0: {
                        mask = 126;
                        break;
                    }
                    case 1: {
                        mask = 119;
                        break;
                    }
                    case 2: {
                        mask = 32;
                        break;
                    }
                    case 3: {
                        mask = 11;
                        break;
                    }
                    case 4: {
                        mask = 126;
                        break;
                    }
                    case 5: {
                        mask = 37;
                        break;
                    }
                    default: {
                        mask = 27;
                        break;
                    }
                }
                // Each char is XORed with 125 combined with its position's mask; for position 8, 8
                // % 7 is 1, the mask is 119, and 125 ^ 119 is 10, so that char is XORed with 10.
                chars[position] = (char) (chars[position] ^ (125 ^ mask));
                position++;
            } while (position < chars.length);
            // Interning lets equal entries share one String instance.
            strings[count++] = new String(chars).intern();

            // Stops once the offset reaches or passes the end of the packed text; otherwise offset
            // now points at the next chunk's length char.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        ENCODED_STRINGS = strings;
        // Decoded slots start null and are filled on demand by decodeString.
        DECODED_STRINGS = new String[2];
    }

    /**
     * Binds JSON bytes directly using the provided filter.
     *
     * @param payload the JSON payload
     * @param filter the filter to use
     * @return the parsed value
     * @throws IOException on parse errors
     */
    public static Object bindFromBytes(byte[] payload, com.example.license.JsonFilter filter) throws Throwable {
        // PropertyFilter is a JsonHandler built from the single filter; its value field as it
        // stands when parsing ends or is cut short is the result, and for an empty payload no
        // callback ever touches it.
        PropertyFilter handler = new PropertyFilter(filter);
        bind(payload, handler);
        return handler.value;
    }

    /**
     * Binds JSON bytes directly using the provided primary and secondary filters.
     *
     * @param payload the JSON payload
     * @param primary the primary filter to use
     * @param secondary the secondary filter to use
     * @return the parsed value
     * @throws IOException on parse errors
     */
    public static Object bindFromBytesWith(byte[] payload, com.example.license.JsonFilter primary, com.example.license.JsonFilter... secondary) throws Throwable {
        // The adapter receives the arguments in reverse of this method's order, secondary filters
        // first and the primary last; keep that order in step if either signature changes.
        MultiFilterAdapter handler = new MultiFilterAdapter(secondary, primary);
        bind(payload, handler);
        // The result is read back through getValue after parsing, including after an early stop.
        return handler.getValue();
    }

    /**
     * Binds JSON bytes using a custom handler.
     */
    public static  <T extends JsonHandler> T bind(byte[] payload, T handler) throws Throwable {
        // A fresh factory per call, so no parser configuration is shared between calls.
        JsonFactory factory = new JsonFactory();
        try (JsonParser parser = factory.createParser(payload)) {
            // An empty or whitespace-only payload yields no first token, and the handler is then
            // returned without any callback. Otherwise the document must start with an object,
            // since bindObjectField rejects any other first token.
            if (parser.nextToken() != null) {
                // A null field name marks the root object for the handler.
                bindObjectField(null, parser, handler);
            }
        } catch (SkipSignal ignored) {
            // The handler stopped parsing early; it is returned as it is.
        }
        // Returns the same instance that was passed in, so callers can chain on its concrete type.
        return handler;
    }

    /**
     * Handles an object starting at START_OBJECT. When enterObject declines it, skipChildren moves
     * the parser to the matching END_OBJECT with no callbacks for its contents, yet exitObject is
     * still called. Any other starting token, or a closing token other than END_OBJECT, ends in
     * throwUnexpectedToken.
     */
    private static void bindObjectField(String fieldName, JsonParser parser, JsonHandler handler) throws IOException {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.START_OBJECT) {
            if (handler.enterObject(fieldName)) {
                // Step past START_OBJECT so bindObjectFields begins on the first FIELD_NAME, or
                // directly on END_OBJECT for an empty object.
                parser.nextToken();
                bindObjectFields(parser, handler);
            } else {
                parser.skipChildren();
            }
            token = parser.currentToken();
            if (token == JsonToken.END_OBJECT) {
                // A false exit answer aborts the entire parse, not just this object, because
                // SkipSignal is caught only in bind.
                if (!handler.exitObject(fieldName)) {
                    throw new SkipSignal();
                }
                // Advance past END_OBJECT so the caller resumes on the next sibling token.
                parser.nextToken();
                return;
            }
        }
        throwUnexpectedToken(token);
    }

    /**
     * Consumes name and value pairs until a closing token and leaves the parser on it for
     * bindObjectField to check. END_ARRAY also ends the loop here, so it is the caller's
     * END_OBJECT test that rejects a mismatched close.
     */
    private static void bindObjectFields(JsonParser parser, JsonHandler handler) throws IOException {
        while (true) {
            JsonToken token = parser.currentToken();
            if (token == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                // Move from the name to its value, which bindValue expects as the current token
                // and moves past.
                parser.nextToken();
                bindValue(fieldName, parser, handler);
                continue;
            }
            if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                return;
            }
            throwUnexpectedToken(token);
        }
    }

    /**
     * Dispatches on the current token: scalars go to acceptValue, objects and arrays recurse. Each
     * branch leaves the parser on the token after the value, which the loops in bindObjectFields
     * and bindArray depend on to make progress.
     */
    private static void bindValue(String fieldName, JsonParser parser, JsonHandler handler) throws IOException {
        // Only its low 32 bits reach decodeString, through the int cast below.
        long key = 112869852121467L;
        JsonToken token = parser.currentToken();
        if (token.isScalarValue()) {
            // getText hands numbers, booleans and strings alike over as text, so the handler does
            // any type conversion itself; for {"a":1} it receives field "a" and value "1".
            if (handler.acceptValue(fieldName, parser.getText())) {
                parser.nextToken();
            } else {
                // Refusing a value ends the whole parse through bind, not just this field.
                throw new SkipSignal();
            }
        } else if (token == JsonToken.START_OBJECT) {
            bindObjectField(fieldName, parser, handler);
        } else if (token == JsonToken.START_ARRAY) {
            bindArray(fieldName, parser, handler);
        } else {
            // A token that cannot start a value, such as a FIELD_NAME or a closing token, gets a
            // parse error whose text ends with the token's enum name. The (char) casts turn the
            // negative literals into values from 0 to 65535 before the addition.
            throwParseError(decodeString(-1888456560 - -(char) -6888, -1888456560 - -(char) -21018, (int) key) + token.name());
        }
    }

    /**
     * Same shape as bindObjectField for arrays: a declined array is skipped to its END_ARRAY but
     * exitArray is still called, and a false exitArray aborts the parse.
     */
    private static void bindArray(String fieldName, JsonParser parser, JsonHandler handler) throws IOException {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.START_ARRAY) {
            if (handler.enterArray(fieldName)) {
                parser.nextToken();
                // Elements get a null field name; each bindValue call advances past one element,
                // so the loop stops on the matching END_ARRAY.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    bindValue(null, parser, handler);
                }
            } else {
                parser.skipChildren();
            }
            token = parser.currentToken();
            if (token == JsonToken.END_ARRAY) {
                if (!handler.exitArray(fieldName)) {
                    throw new SkipSignal();
                }
                // Advance past END_ARRAY so the caller resumes on the next sibling token.
                parser.nextToken();
                return;
            }
        }
        throwUnexpectedToken(token);
    }

    /**
     * Builds the message from a decoded table prefix plus the token's enum name and throws through
     * throwParseError, so control does not return to the caller.
     */
    private static void throwUnexpectedToken(JsonToken token) throws IOException {
        long key = 2762441808369L;
        throwParseError(decodeString(777769380 + (char) -19585, 777769380 + (char) -20515, (int) key) + token.name());
    }

    private static void throwParseError(String message) throws IOException {
        // Single throw point for parse errors, so each structural error reaches callers of bind as
        // a StacklessIOException carrying the built message.
        throw new StacklessIOException(message);
    }

    // Decodes the table entry selected by the arguments once and caches the result.
    private static String decodeString(int indexKey, int seedKey, int salt) {
        // Picks the table slot from the low 16 bits of the three XORed values; the result must be
        // 0 or 1 to fit both two-slot arrays.
        int index = (indexKey ^ salt ^ 0x5cd3) & 0xffff;
        // Decoding runs once per slot; later calls return the cached String.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            // The low byte of the entry's first char selects a shift from a fixed table of 256
            // values; only a low byte of 255 falls to the default branch.
            switch (chars[0] & 0xFF) {
                case 0: shift = 249; break;
                case 1: shift = 90; break;
                case 2: shift = 200; break;
                case 3: shift = 104; break;
                case 4: shift = 7; break;
                case 5: shift = 179; break;
                case 6: shift = 237; break;
                case 7: shift = 24; break;
                case 8: shift = 243; break;
                case 9: shift = 85; break;
                case 10: shift = 253; break;
                case 11: shift = 99; break;
                case 12: shift = 162; break;
                case 13: shift = 37; break;
                case 14: shift = 26; break;
                case 15: shift = 248; break;
                case 16: shift = 117; break;
                case 17: shift = 244; break;
                case 18: shift = 9; break;
                case 19: shift = 1; break;
                case 20: shift = 6; break;
                case 21: shift = 151; break;
                case 22: shift = 236; break;
                case 23: shift = 255; break;
                case 24: shift = 144; break;
                case 25: shift = 199; break;
                case 26: shift = 89; break;
                case 27: shift = 130; break;
                case 28: shift = 134; break;
                case 29: shift = 14; break;
                case 30: shift = 34; break;
                case 31: shift = 228; break;
                case 32: shift = 66; break;
                case 33: shift = 123; break;
                case 34: shift = 192; break;
                case 35: shift = 187; break;
                case 36: shift = 43; break;
                case 37: shift = 216; break;
                case 38: shift = 78; break;
                case 39: shift = 71; break;
                case 40: shift = 45; break;
                case 41: shift = 207; break;
                case 42: shift = 17; break;
                case 43: shift = 47; break;
                case 44: shift = 217; break;
                case 45: shift = 161; break;
                case 46: shift = 115; break;
                case 47: shift = 39; break;
                case 48: shift = 180; break;
                case 49: shift = 196; break;
                case 50: shift = 215; break;
                case 51: shift = 52; break;
                case 52: shift = 166; break;
                case 53: shift = 69; break;
                case 54: shift = 234; break;
                case 55: shift = 101; break;
                case 56: shift = 148; break;
                case 57: shift = 239; break;
                case 58: shift = 191; break;
                case 59: shift = 25; break;
                case 60: shift = 95; break;
                case 61: shift = 22; break;
                case 62: shift = 49; break;
                case 63: shift = 29; break;
                case 64: shift = 53; break;
                case 65: shift = 48; break;
                case 66: shift = 84; break;
                case 67: shift = 102; break;
                case 68: shift = 116; break;
                case 69: shift = 198; break;
                case 70: shift = 57; break;
                case 71: shift = 96; break;
                case 72: shift = 155; break;
                case 73: shift = 131; break;
                case 74: shift = 175; break;
                case 75: shift = 16; break;
                case 76: shift = 30; break;
                case 77: shift = 150; break;
                case 78: shift = 190; break;
                case 79: shift = 218; break;
                case 80: shift = 129; break;
                case 81: shift = 176; break;
                case 82: shift = 220; break;
                case 83: shift = 119; break;
                case 84: shift = 20; break;
                case 85: shift = 172; break;
                case 86: shift = 56; break;
                case 87: shift = 254; break;
                case 88: shift = 91; break;
                case 89: shift = 222; break;
                case 90: shift = 114; break;
                case 91: shift = 219; break;
                case 92: shift = 203; break;
                case 93: shift = 165; break;
                case 94: shift = 27; break;
                case 95: shift = 188; break;
                case 96: shift = 139; break;
                case 97: shift = 167; break;
                case 98: shift = 64; break;
                case 99: shift = 60; break;
                case 100: shift = 141; break;
                case 101: shift = 51; break;
                case 102: shift = 83; break;
                case 103: shift = 211; break;
                case 104: shift = 208; break;
                case 105: shift = 67; break;
                case 106: shift = 100; break;
                case 107: shift = 11; break;
                case 108: shift = 106; break;
                case 109: shift = 4; break;
                case 110: shift = 221; break;
                case 111: shift = 31; break;
                case 112: shift = 76; break;
                case 113: shift = 2; break;
                case 114: shift = 182; break;
                case 115: shift = 152; break;
                case 116: shift = 46; break;
                case 117: shift = 173; break;
                case 118: shift = 94; break;
                case 119: shift = 174; break;
                case 120: shift = 181; break;
                case 121: shift = 138; break;
                case 122: shift = 229; break;
                case 123: shift = 35; break;
                case 124: shift = 226; break;
                case 125: shift = 5; break;
                case 126: shift = 107; break;
                case 127: shift = 109; break;
                case 128: shift = 13; break;
                case 129: shift = 245; break;
                case 130: shift = 54; break;
                case 131: shift = 12; break;
                case 132: shift = 184; break;
                case 133: shift = 156; break;
                case 134: shift = 225; break;
                case 135: shift = 61; break;
                case 136: shift = 214; break;
                case 137: shift = 105; break;
                case 138: shift = 121; break;
                case 139: shift = 193; break;
                case 140: shift = 206; break;
                case 141: shift = 202; break;
                case 142: shift = 73; break;
                case 143: shift = 224; break;
                case 144: shift = 210; break;
                case 145: shift = 163; break;
                case 146: shift = 108; break;
                case 147: shift = 146; break;
                case 148: shift = 80; break;
                case 149: shift = 247; break;
                case 150: shift = 0; break;
                case 151: shift = 205; break;
                case 152: shift = 33; break;
                case 153: shift = 81; break;
                case 154: shift = 177; break;
                case 155: shift = 251; break;
                case 156: shift = 241; break;
                case 157: shift = 32; break;
                case 158: shift = 168; break;
                case 159: shift = 88; break;
                case 160: shift = 77; break;
                case 161: shift = 79; break;
                case 162: shift = 201; break;
                case 163: shift = 3; break;
                case 164: shift = 74; break;
                case 165: shift = 233; break;
                case 166: shift = 70; break;
                case 167: shift = 153; break;
                case 168: shift = 159; break;
                case 169: shift = 28; break;
                case 170: shift = 58; break;
                case 171: shift = 127; break;
                case 172: shift = 41; break;
                case 173: shift = 183; break;
                case 174: shift = 8; break;
                case 175: shift = 40; break;
                case 176: shift = 62; break;
                case 177: shift = 137; break;
                case 178: shift = 158; break;
                case 179: shift = 252; break;
                case 180: shift = 75; break;
                case 181: shift = 140; break;
                case 182: shift = 19; break;
                case 183: shift = 170; break;
                case 184: shift = 18; break;
                case 185: shift = 195; break;
                case 186: shift = 126; break;
                case 187: shift = 227; break;
                case 188: shift = 171; break;
                case 189: shift = 250; break;
                case 190: shift = 113; break;
                case 191: shift = 42; break;
                case 192: shift = 169; break;
                case 193: shift = 10; break;
                case 194: shift = 232; break;
                case 195: shift = 50; break;
                case 196: shift = 143; break;
                case 197: shift = 97; break;
                case 198: shift = 82; break;
                case 199: shift = 21; break;
                case 200: shift = 111; break;
                case 201: shift = 164; break;
                case 202: shift = 15; break;
                case 203: shift = 238; break;
                case 204: shift = 59; break;
                case 205: shift = 23; break;
                case 206: shift = 65; break;
                case 207: shift = 212; break;
                case 208: shift = 125; break;
                case 209: shift = 132; break;
                case 210: shift = 122; break;
                case 211: shift = 231; break;
                case 212: shift = 149; break;
                case 213: shift = 87; break;
                case 214: shift = 136; break;
                case 215: shift = 68; break;
                case 216: shift = 44; break;
                case 217: shift = 230; break;
                case 218: shift = 189; break;
                case 219: shift = 135; break;
                case 220: shift = 93; break;
                case 221: shift = 154; break;
                case 222: shift = 86; break;
                case 223: shift = 235; break;
                case 224: shift = 157; break;
                case 225: shift = 223; break;
                case 226: shift = 145; break;
                case 227: shift = 120; break;
                case 228: shift = 112; break;
                case 229: shift = 185; break;
                case 230: shift = 124; break;
                case 231: shift = 55; break;
                case 232: shift = 128; break;
                case 233: shift = 103; break;
                case 234: shift = 197; break;
                case 235: shift = 133; break;
                case 236: shift = 242; break;
                case 237: shift = 147; break;
                case 238: shift = 240; break;
                case 239: shift = 178; break;
                case 240: shift = 118; break;
                case 241: shift = 72; break;
                case 242: shift = 110; break;
                case 243: shift = 194; break;
                case 244: shift = 213; break;
                case 245: shift = 38; break;
                case 246: shift = 204; break;
                case 247: shift = 209; break;
                case 248: shift = 63; break;
                case 249: shift = 142; break;
                case 250: shift = 92; break;
                case 251: shift = 160; break;
                case 252: shift = 186; break;
                case 253: shift = 36; break;
                case 254: shift = 98; break;
                default: shift = 246; break;
            }
            // The two starting keys come from the lowest and second-lowest bytes of seedKey XOR
            // salt, each reduced by the shift and wrapped into 0 to 255; a low byte of 10 with
            // shift 30 gives 10 - 30 = -20, which becomes 236.
            int mixed = seedKey ^ salt;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within eight bits and mixed with the just-decoded char, so
            // each char depends on the ones before it of the same parity; rotating 1 this way
            // gives 32.
            for (int position = 0; chars.length > position; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
                }
            }
            // Interned and stored so later lookups for this slot skip decoding.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

}
