package com.jetbrains.crypto;

import com.jetbrains.security.crypto.vendor.lib.engine.params.RsaKeyParams;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

/** Parses signed licence keys; also the RSA (PKCS #1 v1.5) signature check of the crypto flow. */
public abstract class BaseParser extends com.jetbrains.x.x.d {

    @Override
    public abstract HttpResult<byte[], RsaSignatureVerifier> parse(String input, long key, String data) throws ParseException;

    /** The parser of licence keys signed by a certificate of the built-in root. */
    public static BaseParser keyParser() {
        return new KeyParser();
    }

    /**
     * The digest of an RSA signature algorithm ("SHA256withRSA"): its MessageDigest name and DigestInfo prefix,
     * or null for another algorithm.
     */
    public static HttpResult<String, byte[]> lookup(long key, String algorithm) {
        switch (algorithm.toUpperCase()) {
            case "SHA1WITHRSA":
                return digest("SHA-1", "3021300906052b0e03021a05000414");
            case "SHA256WITHRSA":
                return digest("SHA-256", "3031300d060960864801650304020105000420");
            case "SHA384WITHRSA":
                return digest("SHA-384", "3041300d060960864801650304020205000430");
            case "SHA512WITHRSA":
                return digest("SHA-512", "3051300d060960864801650304020305000440");
            default:
                return null;
        }
    }

    private static HttpResult<String, byte[]> digest(String name, String prefix) {
        byte[] bytes = new byte[prefix.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(prefix.substring(2 * i, 2 * i + 2), 16);
        }
        return new HttpResult<>(name, bytes);
    }

    /** Whether signature is the RSA PKCS #1 v1.5 signature of data with the digest (from lookup) and the public key. */
    public static boolean verify(HttpResult digest, RsaKeyParams publicKey, long key, byte[] data, byte[] signature)
            throws GeneralSecurityException {
        BigInteger modulus = publicKey.getModulus();
        int length = (modulus.bitLength() + 7) / 8;
        byte[] prefix = (byte[]) digest.second;
        byte[] hash = MessageDigest.getInstance((String) digest.first).digest(data);
        if (signature.length != length || length < prefix.length + hash.length + 11) {
            return false;
        }
        BigInteger s = new BigInteger(1, signature);
        if (s.compareTo(modulus) >= 0) {
            return false;
        }
        byte[] m = s.modPow(publicKey.getExponent(), modulus).toByteArray();
        byte[] decoded = new byte[length];
        int copied = Math.min(m.length, length);
        System.arraycopy(m, m.length - copied, decoded, length - copied, copied);
        // 00 01 FF..FF 00 DigestInfo(hash)
        byte[] expected = new byte[length];
        int hashStart = length - hash.length;
        int prefixStart = hashStart - prefix.length;
        expected[1] = 1;
        Arrays.fill(expected, 2, prefixStart - 1, (byte) 0xff);
        System.arraycopy(prefix, 0, expected, prefixStart, prefix.length);
        System.arraycopy(hash, 0, expected, hashStart, hash.length);
        return MessageDigest.isEqual(decoded, expected);
    }
}
