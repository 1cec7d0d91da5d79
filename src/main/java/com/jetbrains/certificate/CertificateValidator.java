package com.jetbrains.certificate;

import com.jetbrains.crypto.BaseParser;
import com.jetbrains.crypto.HttpResult;
import com.jetbrains.crypto.Holder;
import com.jetbrains.security.crypto.vendor.lib.engine.params.RsaKeyParams;
import com.jetbrains.security.crypto.vendor.lib.guard.GuardFlag;
import com.example.license.ReflectionBridge;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificateValidator {
    private final HttpResult holder;


    public CertificateValidator(HttpResult holder) {
        this.holder = holder;
    }

    @NotNull
    protected Object loadCertificate(long s) throws Exception {
        try {
            Object[] factoryArgs = ReflectionBridge.args(decodeString(-1378856400 + -(char) -386, -1378987470 - -(char) -17652, (int) s));
            Method factoryMethod = ReflectionBridge.method(7966822777531690301L, s);
            Object certFactory;
            try {
                certFactory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] certificateArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) holder.first));
            Method certificateMethod = ReflectionBridge.method(7966333825346277622L, s);
            try {
                return (Certificate) certificateMethod.invoke(certFactory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public final Object validateCertificate(byte[] certificateBytes, Collection<byte[]> collection, long s, boolean bool) throws Exception {
        try {
            long offset = s ^ 0x25464820eb3bL;
            long offset2 = s ^ 0x369b047a3f38L;
            long offset3 = s ^ 0x408a33e4cf6dL;
            long offset4 = s ^ 0x4f7d13a923b4L;
            Object[] factoryArgs = ReflectionBridge.args(decodeString(-437249520 - 24968, 437249520 + 7587, (int) s));
            Method factoryMethod = ReflectionBridge.method(-8812152087943805434L, s);
            CertificateFactory certificateFactory;
            try {
                certificateFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int k = computeFlag();
            Object[] crlArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) this.holder.second));
            Method crlMethod = ReflectionBridge.method(-8812037937471573938L, s);
            Collection crlCollection;
            try {
                crlCollection = (Collection) crlMethod.invoke(certificateFactory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] certificateArgs = ReflectionBridge.args(new ByteArrayInputStream(certificateBytes));
            Method certificateMethod = ReflectionBridge.method(-8812067627639669811L, s);
            Object parsed;
            try {
                parsed = certificateMethod.invoke(certificateFactory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) parsed;
            Set<Certificate> certificateStore = new HashSet<>();
            certificateStore.add(certificate);
            boolean valid = false;
            int constraintError = errorCount;

            try {
                X509Certificate rootCA = (X509Certificate) loadCertificate(offset);
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionBridge.args(certificate);
                Method selectorMethod = ReflectionBridge.method(-8811941699841282354L, s);
                try {
                    selectorMethod.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                PKIXBuilderParameters pbParam = new PKIXBuilderParameters(Collections.singleton(
                        new TrustAnchor(rootCA, null)), selector);
                if (k != 0) {
                    Object[] flagArgs = ReflectionBridge.args(false);
                    Method flagMethod = ReflectionBridge.method(-8811856747720730980L, s);
                    try {
                        flagMethod.invoke(pbParam, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (k == 0 || !bool) {
                    Object[] valueArgs = ReflectionBridge.noArgs();
                    Method valueMethod = ReflectionBridge.method(-8811798118214628563L, s);
                    Object value;
                    try {
                        value = valueMethod.invoke(certificate, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] paramArgs = ReflectionBridge.args(value);
                    Method paramMethod = ReflectionBridge.method(-8811773530844244072L, s);
                    try {
                        paramMethod.invoke(pbParam, paramArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Iterator<byte[]> iterator = collection.iterator();
                boolean addStore = true;
                while (iterator.hasNext()) {
                    byte[] child = iterator.next();
                    Object[] childArgs = ReflectionBridge.args(new ByteArrayInputStream(child));
                    Method childMethod = ReflectionBridge.method(-8812067627639669811L, s);
                    Certificate childCertificate;
                    try {
                        childCertificate = (Certificate) childMethod.invoke(certificateFactory, childArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    certificateStore.add(childCertificate);
                    if (k == 0) {
                        addStore = false;
                        break;
                    }
                }
                if (addStore) {
                    Object[] storeArgs = ReflectionBridge.args(decodeString(-437249520 - 24965, 437249520 + 28006, (int) s),
                            new CollectionCertStoreParameters(certificateStore));
                    Method storeMethod = ReflectionBridge.method(-8811667850383275839L, s);
                    Object store;
                    try {
                        store = storeMethod.invoke(null, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionBridge.args(store);
                    Method addMethod = ReflectionBridge.method(-8811589528406097965L, s);
                    try {
                        addMethod.invoke(pbParam, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] builderArgs = ReflectionBridge.args(decodeString(-437249520 - 24966, 437249520 + 16985, (int) s));
                Method builderMethod = ReflectionBridge.method(-8811546462205738700L, s);
                Object builder;
                try {
                    builder = builderMethod.invoke(null, builderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] buildArgs = ReflectionBridge.args(pbParam);
                Method buildMethod = ReflectionBridge.method(-8811449738430569233L, s);
                Object result;
                try {
                    result = buildMethod.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pathArgs = ReflectionBridge.noArgs();
                Method pathMethod = ReflectionBridge.method(-8811381057173307561L, s);
                CertPath path;
                try {
                    path = (CertPath) pathMethod.invoke(result, pathArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (path != null) {
                    Object[] validatorArgs = ReflectionBridge.args(decodeString(-437249520 - 24963, -437249520 - 28543, (int) s));
                    Method validatorMethod = ReflectionBridge.method(-8811348238152381652L, s);
                    Object validator;
                    try {
                        validator = validatorMethod.invoke(null, validatorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] validateArgs = ReflectionBridge.args(path, pbParam);
                    Method validateMethod = ReflectionBridge.method(-8815733804432212148L, s);
                    try {
                        valid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] certificatesArgs = ReflectionBridge.noArgs();
                    Method certificatesMethod = ReflectionBridge.method(-8815692871865711933L, s);
                    List certificates;
                    try {
                        certificates = (List) certificatesMethod.invoke(path, certificatesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (k == 0 || certificates != null) {
                        if (!certificates.isEmpty()) {
                            // Each certificate has to be signed by the key of the next one; the trusted root ends the chain
                            List chain = new ArrayList<>(certificates);
                            chain.add(rootCA);
                            X509Certificate previous = null;
                            Iterator chainIterator = chain.iterator();
                            do {
                                if (!chainIterator.hasNext()) {
                                    break;
                                }
                                X509Certificate current = X509Certificate.class.cast(chainIterator.next());
                                if (k == 0) {
                                    break;
                                }
                                if (previous == null) {
                                    previous = current;
                                    continue;
                                }
                                PublicKey publicKey = current.getPublicKey();
                                Object[] algorithmArgs = ReflectionBridge.noArgs();
                                Method algorithmMethod = ReflectionBridge.method(-8815643117880881737L, s);
                                String algorithm;
                                try {
                                    algorithm = (String) algorithmMethod.invoke(previous, algorithmArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                HttpResult digest = BaseParser.lookup(offset2, algorithm);
                                if (digest != null && publicKey instanceof RSAPublicKey) {
                                    RsaKeyParams keyParams = new RsaKeyParams(false,
                                            RSAPublicKey.class.cast(publicKey).getModulus(),
                                            RSAPublicKey.class.cast(publicKey).getPublicExponent(), offset3);
                                    Object[] tbsArgs = ReflectionBridge.noArgs();
                                    Method tbsMethod = ReflectionBridge.method(-8815557900322839793L, s);
                                    byte[] tbs;
                                    try {
                                        tbs = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] signatureArgs = ReflectionBridge.noArgs();
                                    Method signatureMethod = ReflectionBridge.method(-8815474184403780931L, s);
                                    byte[] signature;
                                    try {
                                        signature = (byte[]) signatureMethod.invoke(previous, signatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    valid = BaseParser.verify(digest, keyParams, offset4, tbs, signature);
                                } else {
                                    Signature instance = Signature.getInstance(algorithm);
                                    Object[] initArgs = ReflectionBridge.args(publicKey);
                                    Method initMethod = ReflectionBridge.method(-8815435888023845489L, s);
                                    try {
                                        initMethod.invoke(instance, initArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] tbsArgs = ReflectionBridge.noArgs();
                                    Method tbsMethod = ReflectionBridge.method(-8815557900322839793L, s);
                                    byte[] tbs;
                                    try {
                                        tbs = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    instance.update(tbs);
                                    Object[] signatureArgs = ReflectionBridge.noArgs();
                                    Method signatureMethod = ReflectionBridge.method(-8815474184403780931L, s);
                                    byte[] signature;
                                    try {
                                        signature = (byte[]) signatureMethod.invoke(previous, signatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    valid = instance.verify(signature);
                                }
                                if (valid && publicKey instanceof RSAPublicKey) {
                                    if (!probablePrimeCheck(RSAPublicKey.class.cast(publicKey).getPublicExponent(),
                                            RSAPublicKey.class.cast(publicKey).getModulus()).get()) {
                                        valid = false;
                                        constraintError = defaultErrors;
                                    }
                                }
                                if (!valid) {
                                    break;
                                }
                                previous = current;
                            } while (k != 0);
                        }
                    }
                }
            } catch (Exception e) {
                valid = false;
                constraintError = errorLimit;
            }

            if (!valid) {
                String suffix = constraintError > 0
                        ? decodeString(-437249520 - 24964, -437249520 + -(char) -28761, (int) s) + constraintError + ""
                        : "";
                throw new WrappedException(this, decodeString(-437249520 - 24961, -437249520 - 22383, (int) s) + suffix);
            }

            Iterator crlIterator = crlCollection.iterator();
            crlLoop:
            while (true) {
                boolean hasNext = crlIterator.hasNext();
                checkLoop:
                while (hasNext) {
                    CRL crl = (CRL) crlIterator.next();
                    for (Certificate stored : certificateStore) {
                        Object[] revokedArgs = ReflectionBridge.args(stored);
                        Method revokedMethod = ReflectionBridge.method(-8815315449397783928L, s);
                        try {
                            hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (k == 0) {
                            continue checkLoop;
                        }
                        if (hasNext) {
                            throw new RevokedCertificateException(this, decodeString(-437249520 - 24962, -437249520 - 23213, (int) s));
                        }
                    }
                    if (k != 0) {
                        continue crlLoop;
                    }
                    break;
                }
                Holder wrapped = Holder.wrap(certificate);
                if (GuardFlag.current() == null) {
                    k++;
                    setState(k);
                }
                return wrapped;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Supplier<Boolean> probablePrimeCheck(final BigInteger publicExponent, final BigInteger mod) {
        return () -> {
            try {
                long s = 66872620917922L;
                long bits = s ^ 0x2a2dcd135891L;
                int b1 = (int) (bits >>> 56);
                int b2 = (int) (bits << 8 >>> 32);
                int b3 = (int) (bits << 40 >>> 40);

                int stateTmp = getState();
                Object[] lengthArgs = ReflectionBridge.noArgs();
                Method lengthMethod = ReflectionBridge.method(-6570237603126370871L, s);
                int bitLength;
                try {
                    bitLength = (Integer) lengthMethod.invoke(mod, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger primeCandidate = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object[] firstArgs = ReflectionBridge.args(primeCandidate);
                Method firstMethod = ReflectionBridge.method(-6568993492780947481L, s);
                Object first;
                try {
                    first = firstMethod.invoke(mod, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionBridge.args(mod);
                Method secondMethod = ReflectionBridge.method(-6570583066437245210L, s);
                Object second;
                try {
                    second = secondMethod.invoke(first, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionBridge.args(second);
                Method compareMethod = ReflectionBridge.method(-6570734236543477784L, s);
                boolean matches;
                try {
                    matches = (Boolean) compareMethod.invoke(primeCandidate, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (stateTmp != 0) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
                Object[] powArgs = ReflectionBridge.args(publicExponent, mod);
                Method powMethod = ReflectionBridge.method(-6568938737390632893L, s);
                Object power;
                try {
                    power = powMethod.invoke(primeCandidate, powArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] expectedArgs = ReflectionBridge.args(modularExponent(primeCandidate, publicExponent, mod, (byte) b1, b2, b3));
                Method expectedMethod = ReflectionBridge.method(-6570734236543477784L, s);
                try {
                    matches = (Boolean) expectedMethod.invoke(power, expectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return matches;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    private static Object modularExponent(BigInteger generator,
                                          BigInteger power,
                                          BigInteger modulus, final byte x1, final int y1, final int z1) {
        try {
            long bindex = (long) x1 << 56 | (long) y1 << 32 >>> 8 | (long) z1 << 40 >>> 40;
            int k = computeFlag();
            BigInteger result = (BigInteger) ReflectionBridge.field(-269403435457719374L, bindex).get(null);
            if (k != 0) {
                Object[] checkArgs = ReflectionBridge.args(modulus);
                Method checkMethod = ReflectionBridge.method(-269870543618486407L, bindex);
                boolean trivial;
                try {
                    trivial = (Boolean) checkMethod.invoke(result, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (trivial) {
                    return (BigInteger) ReflectionBridge.field(-269841746230598221L, bindex).get(null);
                }
                result = (BigInteger) ReflectionBridge.field(-269403435457719374L, bindex).get(null);
            }
            Object[] reduceArgs = ReflectionBridge.args(modulus);
            Method reduceMethod = ReflectionBridge.method(-269736939658346889L, bindex);
            BigInteger base;
            try {
                base = (BigInteger) reduceMethod.invoke(generator, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // square-and-multiply over the bits of the exponent
            do {
                Object[] signArgs = ReflectionBridge.args(ReflectionBridge.field(-269841746230598221L, bindex).get(null));
                Method signMethod = ReflectionBridge.method(-269655188889583940L, bindex);
                int sign;
                try {
                    sign = (Integer) signMethod.invoke(power, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sign <= 0) {
                    break;
                }
                if (k == 0) {
                    return power;
                }
                int bit = 0;
                Object[] bitArgs = ReflectionBridge.args(bit);
                Method bitMethod = ReflectionBridge.method(-270169461410306449L, bindex);
                boolean bitSet;
                try {
                    bitSet = (Boolean) bitMethod.invoke(power, bitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitSet) {
                    Object[] multiplyArgs = ReflectionBridge.args(base);
                    Method multiplyMethod = ReflectionBridge.method(-270086731225658734L, bindex);
                    Object product;
                    try {
                        product = multiplyMethod.invoke(result, multiplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] modArgs = ReflectionBridge.args(modulus);
                    Method modMethod = ReflectionBridge.method(-269736939658346889L, bindex);
                    try {
                        result = (BigInteger) modMethod.invoke(product, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                bit = 1;
                Object[] shiftArgs = ReflectionBridge.args(bit);
                Method shiftMethod = ReflectionBridge.method(-270006290882814807L, bindex);
                try {
                    power = (BigInteger) shiftMethod.invoke(power, shiftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareArgs = ReflectionBridge.args(base);
                Method squareMethod = ReflectionBridge.method(-270086731225658734L, bindex);
                Object square;
                try {
                    square = squareMethod.invoke(base, squareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] squareModArgs = ReflectionBridge.args(modulus);
                Method squareModMethod = ReflectionBridge.method(-269736939658346889L, bindex);
                try {
                    base = (BigInteger) squareModMethod.invoke(square, squareModArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (k != 0);
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setState(int i) {
        CertificateValidator.state = i;
    }

    public static int getState() {
        return CertificateValidator.state;
    }

    public static int computeFlag() {
        return (getState() == 0x0) ? (0x1 << 0x5) + (0x1 << 0x4) + (0x1 << 0x3) + (0x1 << 0x2) + (0x1 << 0x0) : 0x0;
    }

    private static String decodeString(int indexSeed, int maskSeed, int key) {
        final int slot = (indexSeed ^ key ^ 0x3d51) & 0xffff;

        if (CertificateValidator.decodedStrings[slot] == null) {
            final char[] chars = CertificateValidator.encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 208;
                    break;
                case 1:
                    shift = 32;
                    break;
                case 2:
                    shift = 120;
                    break;
                case 3:
                    shift = 174;
                    break;
                case 4:
                    shift = 64;
                    break;
                case 5:
                    shift = 233;
                    break;
                case 6:
                    shift = 81;
                    break;
                case 7:
                    shift = 86;
                    break;
                case 8:
                    shift = 69;
                    break;
                case 9:
                    shift = 74;
                    break;
                case 10:
                    shift = 198;
                    break;
                case 11:
                    shift = 228;
                    break;
                case 12:
                    shift = 189;
                    break;
                case 13:
                    shift = 73;
                    break;
                case 14:
                    shift = 234;
                    break;
                case 15:
                    shift = 92;
                    break;
                case 16:
                    shift = 0;
                    break;
                case 17:
                    shift = 196;
                    break;
                case 18:
                    shift = 243;
                    break;
                case 19:
                    shift = 149;
                    break;
                case 20:
                    shift = 129;
                    break;
                case 21:
                    shift = 91;
                    break;
                case 22:
                    shift = 5;
                    break;
                case 23:
                    shift = 109;
                    break;
                case 24:
                    shift = 226;
                    break;
                case 25:
                    shift = 162;
                    break;
                case 26:
                    shift = 56;
                    break;
                case 27:
                    shift = 232;
                    break;
                case 28:
                    shift = 175;
                    break;
                case 29:
                    shift = 40;
                    break;
                case 30:
                    shift = 51;
                    break;
                case 31:
                    shift = 188;
                    break;
                case 32:
                    shift = 45;
                    break;
                case 33:
                    shift = 21;
                    break;
                case 34:
                    shift = 27;
                    break;
                case 35:
                    shift = 143;
                    break;
                case 36:
                    shift = 10;
                    break;
                case 37:
                    shift = 37;
                    break;
                case 38:
                    shift = 22;
                    break;
                case 39:
                    shift = 104;
                    break;
                case 40:
                    shift = 14;
                    break;
                case 41:
                    shift = 97;
                    break;
                case 42:
                    shift = 85;
                    break;
                case 43:
                    shift = 128;
                    break;
                case 44:
                    shift = 246;
                    break;
                case 45:
                    shift = 135;
                    break;
                case 46:
                    shift = 211;
                    break;
                case 47:
                    shift = 13;
                    break;
                case 48:
                    shift = 41;
                    break;
                case 49:
                    shift = 239;
                    break;
                case 50:
                    shift = 204;
                    break;
                case 51:
                    shift = 158;
                    break;
                case 52:
                    shift = 229;
                    break;
                case 53:
                    shift = 70;
                    break;
                case 54:
                    shift = 28;
                    break;
                case 55:
                    shift = 194;
                    break;
                case 56:
                    shift = 157;
                    break;
                case 57:
                    shift = 186;
                    break;
                case 58:
                    shift = 200;
                    break;
                case 59:
                    shift = 180;
                    break;
                case 60:
                    shift = 170;
                    break;
                case 61:
                    shift = 126;
                    break;
                case 62:
                    shift = 224;
                    break;
                case 63:
                    shift = 78;
                    break;
                case 64:
                    shift = 191;
                    break;
                case 65:
                    shift = 165;
                    break;
                case 66:
                    shift = 217;
                    break;
                case 67:
                    shift = 102;
                    break;
                case 68:
                    shift = 3;
                    break;
                case 69:
                    shift = 195;
                    break;
                case 70:
                    shift = 9;
                    break;
                case 71:
                    shift = 251;
                    break;
                case 72:
                    shift = 182;
                    break;
                case 73:
                    shift = 33;
                    break;
                case 74:
                    shift = 127;
                    break;
                case 75:
                    shift = 99;
                    break;
                case 76:
                    shift = 77;
                    break;
                case 77:
                    shift = 90;
                    break;
                case 78:
                    shift = 8;
                    break;
                case 79:
                    shift = 215;
                    break;
                case 80:
                    shift = 60;
                    break;
                case 81:
                    shift = 146;
                    break;
                case 82:
                    shift = 132;
                    break;
                case 83:
                    shift = 238;
                    break;
                case 84:
                    shift = 222;
                    break;
                case 85:
                    shift = 82;
                    break;
                case 86:
                    shift = 249;
                    break;
                case 87:
                    shift = 84;
                    break;
                case 88:
                    shift = 230;
                    break;
                case 89:
                    shift = 151;
                    break;
                case 90:
                    shift = 163;
                    break;
                case 91:
                    shift = 30;
                    break;
                case 92:
                    shift = 29;
                    break;
                case 93:
                    shift = 121;
                    break;
                case 94:
                    shift = 242;
                    break;
                case 95:
                    shift = 47;
                    break;
                case 96:
                    shift = 54;
                    break;
                case 97:
                    shift = 193;
                    break;
                case 98:
                    shift = 87;
                    break;
                case 99:
                    shift = 192;
                    break;
                case 100:
                    shift = 63;
                    break;
                case 101:
                    shift = 4;
                    break;
                case 102:
                    shift = 108;
                    break;
                case 103:
                    shift = 106;
                    break;
                case 104:
                    shift = 116;
                    break;
                case 105:
                    shift = 43;
                    break;
                case 106:
                    shift = 36;
                    break;
                case 107:
                    shift = 156;
                    break;
                case 108:
                    shift = 144;
                    break;
                case 109:
                    shift = 1;
                    break;
                case 110:
                    shift = 95;
                    break;
                case 111:
                    shift = 231;
                    break;
                case 112:
                    shift = 148;
                    break;
                case 113:
                    shift = 38;
                    break;
                case 114:
                    shift = 71;
                    break;
                case 115:
                    shift = 145;
                    break;
                case 116:
                    shift = 209;
                    break;
                case 117:
                    shift = 55;
                    break;
                case 118:
                    shift = 214;
                    break;
                case 119:
                    shift = 237;
                    break;
                case 120:
                    shift = 187;
                    break;
                case 121:
                    shift = 199;
                    break;
                case 122:
                    shift = 155;
                    break;
                case 123:
                    shift = 98;
                    break;
                case 124:
                    shift = 7;
                    break;
                case 125:
                    shift = 205;
                    break;
                case 126:
                    shift = 35;
                    break;
                case 127:
                    shift = 105;
                    break;
                case 128:
                    shift = 119;
                    break;
                case 129:
                    shift = 19;
                    break;
                case 130:
                    shift = 147;
                    break;
                case 131:
                    shift = 169;
                    break;
                case 132:
                    shift = 179;
                    break;
                case 133:
                    shift = 245;
                    break;
                case 134:
                    shift = 42;
                    break;
                case 135:
                    shift = 125;
                    break;
                case 136:
                    shift = 218;
                    break;
                case 137:
                    shift = 12;
                    break;
                case 138:
                    shift = 168;
                    break;
                case 139:
                    shift = 190;
                    break;
                case 140:
                    shift = 137;
                    break;
                case 141:
                    shift = 244;
                    break;
                case 142:
                    shift = 6;
                    break;
                case 143:
                    shift = 201;
                    break;
                case 144:
                    shift = 138;
                    break;
                case 145:
                    shift = 176;
                    break;
                case 146:
                    shift = 183;
                    break;
                case 147:
                    shift = 173;
                    break;
                case 148:
                    shift = 114;
                    break;
                case 149:
                    shift = 15;
                    break;
                case 150:
                    shift = 177;
                    break;
                case 151:
                    shift = 213;
                    break;
                case 152:
                    shift = 117;
                    break;
                case 153:
                    shift = 159;
                    break;
                case 154:
                    shift = 61;
                    break;
                case 155:
                    shift = 252;
                    break;
                case 156:
                    shift = 58;
                    break;
                case 157:
                    shift = 240;
                    break;
                case 158:
                    shift = 103;
                    break;
                case 159:
                    shift = 210;
                    break;
                case 160:
                    shift = 161;
                    break;
                case 161:
                    shift = 39;
                    break;
                case 162:
                    shift = 57;
                    break;
                case 163:
                    shift = 235;
                    break;
                case 164:
                    shift = 80;
                    break;
                case 165:
                    shift = 75;
                    break;
                case 166:
                    shift = 227;
                    break;
                case 167:
                    shift = 72;
                    break;
                case 168:
                    shift = 167;
                    break;
                case 169:
                    shift = 139;
                    break;
                case 170:
                    shift = 66;
                    break;
                case 171:
                    shift = 123;
                    break;
                case 172:
                    shift = 2;
                    break;
                case 173:
                    shift = 225;
                    break;
                case 174:
                    shift = 113;
                    break;
                case 175:
                    shift = 110;
                    break;
                case 176:
                    shift = 101;
                    break;
                case 177:
                    shift = 206;
                    break;
                case 178:
                    shift = 68;
                    break;
                case 179:
                    shift = 172;
                    break;
                case 180:
                    shift = 212;
                    break;
                case 181:
                    shift = 34;
                    break;
                case 182:
                    shift = 88;
                    break;
                case 183:
                    shift = 59;
                    break;
                case 184:
                    shift = 89;
                    break;
                case 185:
                    shift = 153;
                    break;
                case 186:
                    shift = 133;
                    break;
                case 187:
                    shift = 207;
                    break;
                case 188:
                    shift = 124;
                    break;
                case 189:
                    shift = 152;
                    break;
                case 190:
                    shift = 219;
                    break;
                case 191:
                    shift = 25;
                    break;
                case 192:
                    shift = 184;
                    break;
                case 193:
                    shift = 171;
                    break;
                case 194:
                    shift = 253;
                    break;
                case 195:
                    shift = 160;
                    break;
                case 196:
                    shift = 250;
                    break;
                case 197:
                    shift = 67;
                    break;
                case 198:
                    shift = 62;
                    break;
                case 199:
                    shift = 11;
                    break;
                case 200:
                    shift = 202;
                    break;
                case 201:
                    shift = 122;
                    break;
                case 202:
                    shift = 100;
                    break;
                case 203:
                    shift = 49;
                    break;
                case 204:
                    shift = 255;
                    break;
                case 205:
                    shift = 223;
                    break;
                case 206:
                    shift = 111;
                    break;
                case 207:
                    shift = 221;
                    break;
                case 208:
                    shift = 248;
                    break;
                case 209:
                    shift = 241;
                    break;
                case 210:
                    shift = 203;
                    break;
                case 211:
                    shift = 79;
                    break;
                case 212:
                    shift = 50;
                    break;
                case 213:
                    shift = 83;
                    break;
                case 214:
                    shift = 31;
                    break;
                case 215:
                    shift = 96;
                    break;
                case 216:
                    shift = 118;
                    break;
                case 217:
                    shift = 18;
                    break;
                case 218:
                    shift = 236;
                    break;
                case 219:
                    shift = 150;
                    break;
                case 220:
                    shift = 185;
                    break;
                case 221:
                    shift = 24;
                    break;
                case 222:
                    shift = 44;
                    break;
                case 223:
                    shift = 20;
                    break;
                case 224:
                    shift = 181;
                    break;
                case 225:
                    shift = 112;
                    break;
                case 226:
                    shift = 131;
                    break;
                case 227:
                    shift = 130;
                    break;
                case 228:
                    shift = 48;
                    break;
                case 229:
                    shift = 216;
                    break;
                case 230:
                    shift = 142;
                    break;
                case 231:
                    shift = 65;
                    break;
                case 232:
                    shift = 140;
                    break;
                case 233:
                    shift = 154;
                    break;
                case 234:
                    shift = 247;
                    break;
                case 235:
                    shift = 26;
                    break;
                case 236:
                    shift = 141;
                    break;
                case 237:
                    shift = 53;
                    break;
                case 238:
                    shift = 94;
                    break;
                case 239:
                    shift = 164;
                    break;
                case 240:
                    shift = 107;
                    break;
                case 241:
                    shift = 197;
                    break;
                case 242:
                    shift = 16;
                    break;
                case 243:
                    shift = 23;
                    break;
                case 244:
                    shift = 52;
                    break;
                case 245:
                    shift = 220;
                    break;
                case 246:
                    shift = 76;
                    break;
                case 247:
                    shift = 46;
                    break;
                case 248:
                    shift = 136;
                    break;
                case 249:
                    shift = 134;
                    break;
                case 250:
                    shift = 17;
                    break;
                case 251:
                    shift = 93;
                    break;
                case 252:
                    shift = 166;
                    break;
                case 253:
                    shift = 115;
                    break;
                case 254:
                    shift = 178;
                    break;
                default:
                    shift = 254;
                    break;
            }
            int mask = maskSeed ^ key;
            int evenKey = (mask & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mask & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] ^= evenKey;
                    evenKey = ((chars[j] ^ (evenKey >>> 3 | evenKey << 5)) & 0xff);
                } else {
                    chars[j] ^= oddKey;
                    oddKey = ((chars[j] ^ (oddKey >>> 3 | oddKey << 5)) & 0xff);
                }
            }
            CertificateValidator.decodedStrings[slot] = new String(chars).intern();
        }
        return CertificateValidator.decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int state;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    private static int errorCount;
    private static int defaultErrors;
    private static int errorLimit;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String terminator = "\u00b8\n\u0010\u00fdG\u0005\u00d8\u00b1\u001c\u008a\u00c6\nVp\u00ec\u0087\u00f65\u00d2=\u0096\u00ec\u0004\u00914@\u009b\u0004\u0005r\u00d2S\r\u0009!\u008c\u0015\u00c5\u00b6G\u0089\u00ee\u001b\u00d1k\u00b5";
        int totalLength = "\u00b8\n\u0010\u00fdG\u0005\u00d8\u00b1\u001c\u008a\u00c6\nVp\u00ec\u0087\u00f65\u00d2=\u0096\u00ec\u0004\u00914@\u009b\u0004\u0005r\u00d2S\r\u0009!\u008c\u0015\u00c5\u00b6G\u0089\u00ee\u001b\u00d1k\u00b5".length();
        char length = '\u0005';
        int charIndex = -1;
        int encryKey = 97;
        boolean secondPass = false;

        setState(0);

        // Two packed blobs of length-prefixed segments; the second one uses another key
        while (true) {
            charIndex++;
            final char[] buffer = terminator.substring(charIndex, charIndex + length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 0x50;
                        break;
                    case 1:
                        mask = 0x12;
                        break;
                    case 2:
                        mask = 0x26;
                        break;
                    case 3:
                        mask = 0x68;
                        break;
                    case 4:
                        mask = 0x66;
                        break;
                    case 5:
                        mask = 0x7;
                        break;
                    default:
                        mask = 0x30;
                        break;
                }
                buffer[i] ^= encryKey ^ mask;
                i++;
            } while (i < buffer.length);
            decoded[count++] = new String(buffer).intern();
            charIndex += length;
            if (charIndex < totalLength) {
                length = terminator.charAt(charIndex);
                continue;
            }
            if (secondPass) {
                break;
            }
            terminator = "LzNj\u008ci\u00f2\u00e6\u00dd9\u000b\u00ede\u00a4\u0010Kum\u00f5\u00cf\u0001\u00b6\u00fcb\u00ac\u008ba\u00a0k\u0017\u00be\u00f8\u00e6\u00c68\u001c\u008e\u00bd\u001e\u00c3\u0008}\u00d4\u00ab\u008d\u00a0\u00db\u0086\u00db\u00154\u00b6C\u00c8\u00e7S\u00c7\u009a\u00e9\u0084\u0082P\u0080\u00e1,\u00e9N\u00db\u00d3\u00ac9N\u0004\u0004\u000c\u0015\u0006\u0085\u001d\u0006/\u00e1\u0006\u00fb\u00e5:\u0098$\u00d8\u0007\u00feP\u0015\u000e\u00bb}\u00a8\u00d8\u0011@@\u00b7G*\\vL:X\u0000\u0008\u00d3\u001bK\u00ba\u008d\u00938L\u00c8\u00fd\u00ce\u00b0\u0091\u0016\u007f\u00bd\u009d";
            totalLength = "LzNj\u008ci\u00f2\u00e6\u00dd9\u000b\u00ede\u00a4\u0010Kum\u00f5\u00cf\u0001\u00b6\u00fcb\u00ac\u008ba\u00a0k\u0017\u00be\u00f8\u00e6\u00c68\u001c\u008e\u00bd\u001e\u00c3\u0008}\u00d4\u00ab\u008d\u00a0\u00db\u0086\u00db\u00154\u00b6C\u00c8\u00e7S\u00c7\u009a\u00e9\u0084\u0082P\u0080\u00e1,\u00e9N\u00db\u00d3\u00ac9N\u0004\u0004\u000c\u0015\u0006\u0085\u001d\u0006/\u00e1\u0006\u00fb\u00e5:\u0098$\u00d8\u0007\u00feP\u0015\u000e\u00bb}\u00a8\u00d8\u0011@@\u00b7G*\\vL:X\u0000\u0008\u00d3\u001bK\u00ba\u008d\u00938L\u00c8\u00fd\u00ce\u00b0\u0091\u0016\u007f\u00bd\u009d".length();
            length = 'P';
            charIndex = -1;
            encryKey = 52;
            secondPass = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[8];
        errorCount = 0;
        defaultErrors = 1;
        errorLimit = 2;
    }
}
