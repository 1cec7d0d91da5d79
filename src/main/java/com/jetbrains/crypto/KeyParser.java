package com.jetbrains.crypto;

import com.jetbrains.certificate.KeyFactory;
import com.jetbrains.security.crypto.internal.flow.guard.GuardFlag;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;

class KeyParser extends BaseParser {
    private static final String INVALID_FORMAT;

    @Override
    public HttpResult<byte[], RsaSignatureVerifier> parse(String input, long incomingAlgo, String incomingKey) throws ParseException {
        long algoParam = incomingAlgo ^ 0x302193a12472L;
        long fileNameParam = incomingAlgo ^ 0x2e883ac37336L;
        long versionParam = incomingAlgo ^ 0x1a14f7a47485L;
        int version = (int) (versionParam >>> 56);
        int varint = (int) (versionParam << 8 >>> 32);
        int vararint = (int) (versionParam << 40 >>> 40);
        GuardFlag[] flags = ParseException.flags();
        HttpResult<byte[], RsaSignatureVerifier> holder;
        try {
            String[] strings = input.split(String.valueOf('-'));
            if (flags == null && strings.length < 3) {
                throw new ParseException(INVALID_FORMAT);
            }
            String algorithm = strings[0];
            String fileName = strings[1];
            byte[] fileNameData = Base64Codec.decodeMime(strings[2].getBytes(StandardCharsets.UTF_8));
            Collection<byte[]> fullName = new ArrayList<>();
            int i = 3;
            while (i < strings.length) {
                fullName.add(Base64Codec.decodeMime(strings[i].getBytes(StandardCharsets.UTF_8)));
                i++;
                if (flags != null) {
                    break;
                }
            }
            Certificate cert = (Certificate) Holder.unwrap((Holder) KeyFactory.create(null, algoParam).build(fileNameData, fullName, fileNameParam, false));
            RsaSignatureVerifier signatureVerifier = new RsaSignatureVerifier(algorithm, (byte) version, varint, cert.getPublicKey(), vararint);
            holder = new HttpResult<>(Base64Codec.decodeMime(fileName.getBytes(StandardCharsets.UTF_8)), signatureVerifier);
        } catch (ParseException e) {
            throw passThrough(e);
        } catch (Throwable th) {
            throw new ParseException(th.getMessage());
        }
        if (GuardFlag.current() == null) {
            ParseException.setFlags(new GuardFlag[3]);
        }
        return holder;
    }

    static {
        char[] dataArray = "\u001b7|H=B\u001dr5cJ4E\u001a7yaL(".toCharArray();
        int length = dataArray.length;
        int i = 0;
        // a string of at most one character is decoded once before the length check
        boolean decodeFirst = length <= 1;
        while (decodeFirst || i < length) {
            decodeFirst = false;
            int key;
            switch (i % 7) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 24;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 48;
                    break;
            }
            dataArray[i] = (char) (dataArray[i] ^ (73 ^ key));
            i++;
        }
        INVALID_FORMAT = new String(dataArray).intern();
    }

    private static ParseException passThrough(ParseException e) {
        return e;
    }
}
