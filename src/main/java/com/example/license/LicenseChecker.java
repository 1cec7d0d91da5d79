package com.example.license;

import com.intellij.openapi.util.NlsContexts;

import com.plugin.core.data.KeyStorage;
import com.plugin.core.license.MessageBundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class LicenseChecker {
    private final Object wrapped;
    private static final int DEFAULT_LEVEL = 3;
    private static final String[] strings;
    private static final String[] stringCache;

    public LicenseChecker(final Object value) {
        this.wrapped = new com.jetbrains.x.x.u<>(value);
    }

    // Methods are resolved by id at runtime and called reflectively.
    public Object evaluate(final Object argument) {
        long seed = 57731662992315L;
        long storeKey = seed ^ 0x13b6079bc44bL;
        long entryKey = seed ^ 0x36f09a06f93aL;
        long parseKey = seed ^ 0x7f4ffce0127L;
        long decodeKey = seed ^ 0x195d56ac5663L;
        long resourceKey = seed ^ 0x2fc652d6695bL;
        long paramsKey = seed ^ 0x59d76548990eL;
        long verifyKey = seed ^ 0x5620450575d7L;
        com.jetbrains.x.x.x.x.z.Z[] flags = FlowGuard.flags();
        try {
            final Object[] licenseArgs = Reflect.args((com.jetbrains.x.x.u) wrapped);
            final Method licenseMethod = Reflect.method(-3174368591680485683L, seed);
            final Object license;
            try {
                license = licenseMethod.invoke(null, licenseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object parts = argument;
            if (flags == null) {
                if (parts instanceof RawRequest) {
                    return license;
                }
                final Object[] splitterArgs = Reflect.args(null, new Class[]{Function.class}, LicenseSplitter.HANDLER);
                final Method splitterMethod = Reflect.method(-3200223367161907160L, seed);
                final Object splitterProxy;
                try {
                    splitterProxy = splitterMethod.invoke(null, splitterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Function splitter = (Function) splitterProxy;
                final Object[] splitArgs = Reflect.args(license);
                final Method splitMethod = Reflect.method(-3206192647129669905L, seed);
                try {
                    parts = splitMethod.invoke(splitter, splitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final Object[] ticketArgs = Reflect.args(parts, 1);
            final Method ticketMethod = Reflect.method(-3174310501337988747L, seed);
            final Object ticket;
            try {
                ticket = ticketMethod.invoke(null, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] cardArgs = Reflect.args(String.valueOf(ticket).getBytes(StandardCharsets.UTF_8));
            final Method cardMethod = Reflect.method(-3174226152479446914L, seed);
            final byte[] card;
            try {
                card = (byte[]) cardMethod.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] accessTagArgs = Reflect.args(parts, 2);
            final Method accessTagMethod = Reflect.method(-3174310501337988747L, seed);
            final Object accessTag;
            try {
                accessTag = accessTagMethod.invoke(null, accessTagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] signatureArgs = Reflect.args(String.valueOf(accessTag).getBytes(StandardCharsets.UTF_8));
            final Method signatureMethod = Reflect.method(-3174226152479446914L, seed);
            final byte[] signature;
            try {
                signature = (byte[]) signatureMethod.invoke(null, signatureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final com.jetbrains.x.z.e keyFactory = com.jetbrains.x.z.e.x((String) KeyStorage.instance(storeKey).get(entryKey), parseKey);
            final Class certificateClass = Certificate.class;
            final Class holderClass = com.jetbrains.x.x.u.class;
            final Object[] credentialsTextArgs = Reflect.args(parts, 3);
            final Method credentialsTextMethod = Reflect.method(-3174310501337988747L, seed);
            final Object credentialsText;
            try {
                credentialsText = credentialsTextMethod.invoke(null, credentialsTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] credentialsArgs = Reflect.args(String.valueOf(credentialsText).getBytes(StandardCharsets.UTF_8));
            final Method credentialsMethod = Reflect.method(-3174226152479446914L, seed);
            final byte[] credentials;
            try {
                credentials = (byte[]) credentialsMethod.invoke(null, credentialsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] trustedArgs = Reflect.noArgs();
            final Method trustedMethod = Reflect.method(-3174722263725407790L, seed);
            final Set trusted;
            try {
                trusted = (Set) trustedMethod.invoke(null, trustedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] certificateArgs = Reflect.args((com.jetbrains.x.x.u) holderClass.cast(keyFactory.x(credentials, trusted, decodeKey, false)));
            final Method certificateMethod = Reflect.method(-3174368591680485683L, seed);
            final Object certificateValue;
            try {
                certificateValue = certificateMethod.invoke(null, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Certificate certificate = (Certificate) certificateClass.cast(certificateValue);
            final Object[] resourceArgs = Reflect.args(resourceKey, decodeString(-1287369540 + -(char) -29004, -1287369540 - 28286, (int) seed));
            final Method resourceMethod = Reflect.method(-3174683861122863484L, seed);
            final com.jetbrains.x.x.g localResource;
            try {
                localResource = (com.jetbrains.x.x.g) resourceMethod.invoke(null, resourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean valid = false;
            // Without a usable RSA key the plain signature check decides.
            boolean useSignature = true;
            if (localResource != null) {
                final Object[] publicKeyArgs = Reflect.noArgs();
                final Method publicKeyMethod = Reflect.method(-3174597606265391209L, seed);
                Object publicKey;
                try {
                    publicKey = (PublicKey) publicKeyMethod.invoke(certificate, publicKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean rsa = true;
                if (flags == null) {
                    if (publicKey instanceof RSAPublicKey) {
                        final Class rsaClass = RSAPublicKey.class;
                        final Object[] rsaKeyArgs = Reflect.noArgs();
                        final Method rsaKeyMethod = Reflect.method(-3174597606265391209L, seed);
                        final PublicKey key;
                        try {
                            key = (PublicKey) rsaKeyMethod.invoke(certificate, rsaKeyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        publicKey = rsaClass.cast(key);
                    } else {
                        rsa = false;
                    }
                }
                if (rsa) {
                    final Object rsaPublicKey = (RSAPublicKey) publicKey;
                    final Object[] modulusArgs = Reflect.noArgs();
                    final Method modulusMethod = Reflect.method(-3174480443066613372L, seed);
                    final BigInteger modulus;
                    try {
                        modulus = (BigInteger) modulusMethod.invoke(rsaPublicKey, modulusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] exponentArgs = Reflect.noArgs();
                    final Method exponentMethod = Reflect.method(-3174996746716496302L, seed);
                    final BigInteger exponent;
                    try {
                        exponent = (BigInteger) exponentMethod.invoke(rsaPublicKey, exponentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] guardArgs = Reflect.args(localResource, new com.jetbrains.x.x.x.x.a.e.J(false, modulus, exponent, paramsKey), verifyKey, card,
                            signature);
                    final Method guardMethod = Reflect.method(-3174932528404475493L, seed);
                    try {
                        valid = (Boolean) guardMethod.invoke(null, guardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags == null) {
                        useSignature = false;
                    }
                }
            }
            if (useSignature) {
                final Object[] verifierArgs = Reflect.args(decodeString(-1287369540 + -(char) -29005, -1287369540 - 32280, (int) seed));
                final Method verifierMethod = Reflect.method(-3174836195039966873L, seed);
                final Signature verifier;
                try {
                    verifier = (Signature) verifierMethod.invoke(null, verifierArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Object[] initArgs = Reflect.args(certificate);
                final Method initMethod = Reflect.method(-3174792546526645785L, seed);
                try {
                    initMethod.invoke(verifier, initArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Object[] updateArgs = Reflect.args(card);
                final Method updateMethod = Reflect.method(-3173025569779815526L, seed);
                try {
                    updateMethod.invoke(verifier, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Object[] verifyArgs = Reflect.args(signature);
                final Method verifyMethod = Reflect.method(-3172990150123365929L, seed);
                try {
                    valid = (Boolean) verifyMethod.invoke(verifier, verifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean isValid = valid;
            Object productId = null;
            if (flags == null) {
                if (!isValid) {
                    return null;
                }
                productId = ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -29006, 1287369540 + (char) -28121, (int) seed)));
                final Object[] expectedArgs = Reflect.args(parts, 0);
                final Method expectedMethod = Reflect.method(-3174310501337988747L, seed);
                final Object expected;
                try {
                    expected = expectedMethod.invoke(null, expectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                isValid = expected.equals(productId);
            }
            if (isValid) {
                final boolean uniqueSubnet;
                if (flags == null) {
                    if (argument instanceof ExpressionCheck) {
                        return Boolean.TRUE;
                    }
                    else if (argument instanceof ConfigRequest) {
                        return productId;
                    }
                    else if (argument instanceof LogLine) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -29007, 1287369540 + 30905, (int) seed)));
                    }
                    else if (argument instanceof ReportRequest) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -29008, 1287369540 + 31749, (int) seed)));
                    }
                    else if (argument instanceof TooltipPanel) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -29009, -1287369540 + -(char) -28865, (int) seed)));
                    }
                    else if (argument instanceof TextQuery) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -29010, 1287369540 + (char) -13584, (int) seed)));
                    }
                    else if (argument instanceof ActivationQuery) {
                        return Boolean.valueOf(String.valueOf(ClaimReader.read(card,
                                Claim.of(decodeString(-1287369540 + -(char) -29011, -1287369540 - 26815, (int) seed)))));
                    }
                    else if (argument instanceof UserRequest) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -28996, -1287369540 - 32103, (int) seed)));
                    }
                    else if (argument instanceof StringQuery) {
                        return ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -28997, 1287369540 + (char) -26644, (int) seed)));
                    }
                    uniqueSubnet = Boolean.parseBoolean(String.valueOf(ClaimReader.read(card,
                            Claim.of(decodeString(-1287369540 + -(char) -28998, -1287369540 + -(char) -17085, (int) seed)))));
                }
                else {
                    uniqueSubnet = argument instanceof ExpressionCheck;
                }
                if (flags == null) {
                    if (argument instanceof ExtendedRecord) {
                        return uniqueSubnet;
                    }
                    if (argument instanceof PlaceholderMarker) {
                        return hasValidPrefix(card);
                    }
                }
                else if (argument instanceof ExtendedRecord) {
                    return hasValidPrefix(card);
                }
                final Object graceValue = ClaimReader.read(card, Claim.of(decodeString(-1287369540 + -(char) -28999, -1287369540 + -(char) -25455, (int) seed)));
                final int shiftBit = flags == null && graceValue == null ? 0 : (int) Float.parseFloat(String.valueOf(graceValue));
                final boolean isKeyEntry;
                if (flags == null) {
                    if (argument instanceof Marker) {
                        return shiftBit;
                    }
                    if (argument instanceof RemoteDateQuery) {
                        return parseDate(ClaimReader.read(card, Claim.of(((RemoteDateQuery) argument).key()),
                                Claim.of(decodeString(-1287369540 + -(char) -29000, -1287369540 - 23937, (int) seed))));
                    }
                    if (argument instanceof DateArgument) {
                        final Object startDate = parseDate(ClaimReader.read(card, Claim.of(((DateArgument) argument).key()),
                                Claim.of(decodeString(-1287369540 + -(char) -29001, -1287369540 - 23428, (int) seed))));
                        if (startDate == null) {
                            return null;
                        }
                        return addDays(startDate, 1);
                    }
                    if (argument instanceof HttpResult) {
                        return parseDate(ClaimReader.read(card, Claim.of(((HttpResult) argument).key()),
                                Claim.of(decodeString(-1287369540 + -(char) -29002, -1287369540 - 25725, (int) seed))));
                    }
                    if (argument instanceof RecordArgument) {
                        final RecordArgument recordArgument = (RecordArgument) argument;
                        return isWithin(ClaimReader.read(card, Claim.of(recordArgument.key()),
                                Claim.of(decodeString(-1287369540 + -(char) -29003, 1287369540 + (char) -23819, (int) seed))),
                                recordArgument.boundKey());
                    }
                    if (argument instanceof NotifyArgs) {
                        final Claim data = Claim.of(((NotifyArgs) argument).key());
                        return data.resolve(ClaimReader.read(card, data, Claim.of(decodeString(-1287369540 + -(char) -29020, 1287369540 + 19944, (int) seed))));
                    }
                    if (argument instanceof ValidityCheck) {
                        final ValidityCheck validityCheck = (ValidityCheck) argument;
                        final Object fromToken = ClaimReader.read(card, Claim.of(validityCheck.code()),
                                Claim.of(decodeString(-1287369540 + -(char) -29021, 1287369540 + (char) -20935, (int) seed)),
                                Claim.of(decodeString(-1287369540 + -(char) -29001, -1287369540 - 23428, (int) seed)),
                                Claim.of(decodeString(-1287369540 + -(char) -29003, 1287369540 + (char) -23819, (int) seed)));
                        if (fromToken == null || !validityCheck.code().equals(((Object[]) Object[].class.cast(fromToken))[0])) {
                            return false;
                        }
                        final Object effectiveProduct = parseDate(((Object[]) Object[].class.cast(fromToken))[1]);
                        if (effectiveProduct == null) {
                            return true;
                        }
                        final Object effectiveDate = addDays(effectiveProduct, 1);
                        final Predicate nowPredicate = toDatePredicate(new Date());
                        final Object[] startedArgs = Reflect.args(effectiveDate);
                        final Method startedMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean started;
                        try {
                            started = (Boolean) startedMethod.invoke(nowPredicate, startedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (started) {
                            final Predicate firstPredicate = toDatePredicate(validityCheck.firstDate());
                            final Object[] orderArgs = Reflect.args(validityCheck.secondDate());
                            final Method orderMethod = Reflect.method(-3204123069477066182L, seed);
                            final boolean firstMatches;
                            try {
                                firstMatches = (Boolean) orderMethod.invoke(firstPredicate, orderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Date date = firstMatches ? validityCheck.firstDate() : validityCheck.secondDate();
                            final Predicate productPredicate = toDatePredicate(date);
                            final Object effectiveEnd = shiftBit > 0 ? addDays(effectiveDate, shiftBit) : effectiveDate;
                            final Object[] endArgs = Reflect.args(effectiveEnd);
                            final Method endMethod = Reflect.method(-3204123069477066182L, seed);
                            final boolean result;
                            try {
                                result = (Boolean) endMethod.invoke(productPredicate, endArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return result;
                        }
                        if (shiftBit > 0) {
                            final Object graceStart = addDays(new Date(), -shiftBit);
                            final Predicate gracePredicate = toDatePredicate(graceStart);
                            final Object[] graceArgs = Reflect.args(effectiveDate);
                            final Method graceMethod = Reflect.method(-3204123069477066182L, seed);
                            final boolean inGrace;
                            try {
                                inGrace = (Boolean) graceMethod.invoke(gracePredicate, graceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (inGrace) {
                                final Predicate endPredicate = toDatePredicate(validityCheck.secondDate());
                                final Object[] endArgs = Reflect.args(addDays(effectiveDate, shiftBit));
                                final Method endMethod = Reflect.method(-3204123069477066182L, seed);
                                final boolean result;
                                try {
                                    result = (Boolean) endMethod.invoke(endPredicate, endArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return result;
                            }
                        }
                        return isWithin(((Object[]) Object[].class.cast(fromToken))[2], validityCheck.secondDate());
                    }
                    isKeyEntry = argument instanceof KeyEntry;
                }
                else {
                    isKeyEntry = argument instanceof Marker;
                }
                if (!isKeyEntry) {
                    return null;
                }
                final KeyEntry keyEntry = (KeyEntry) argument;
                final Object dates = ClaimReader.read(card, Claim.of(keyEntry.code()),
                        Claim.of(decodeString(-1287369540 + -(char) -29021, 1287369540 + (char) -20935, (int) seed)),
                        Claim.of(decodeString(-1287369540 + -(char) -29003, 1287369540 + (char) -23819, (int) seed)),
                        Claim.of(decodeString(-1287369540 + -(char) -29001, -1287369540 - 23428, (int) seed)));
                if (dates == null) {
                    return null;
                }
                boolean excluded = keyEntry.code().equals(((Object[]) Object[].class.cast(dates))[0]);
                if (flags == null) {
                    if (!excluded) {
                        return null;
                    }
                    excluded = isWithin(((Object[]) Object[].class.cast(dates))[1], keyEntry.date());
                }
                if (excluded) {
                    return null;
                }
                final Object effectiveProduct = parseDate(((Object[]) Object[].class.cast(dates))[2]);
                Object effectiveDate = effectiveProduct;
                if (flags == null) {
                    if (effectiveProduct == null) {
                        return null;
                    }
                    effectiveDate = addDays(effectiveProduct, 1);
                }
                final Date now = new Date();
                final Predicate productPredicate = toDatePredicate(now);
                final Object[] activeArgs = Reflect.args(effectiveDate);
                final Method activeMethod = Reflect.method(-3204123069477066182L, seed);
                final boolean active;
                try {
                    active = (Boolean) activeMethod.invoke(productPredicate, activeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int graceCheck;
                if (flags == null) {
                    if (active) {
                        if (uniqueSubnet) {
                            return null;
                        }
                        final Object twoWeeksBefore = addDays(effectiveProduct, -14);
                        final Object[] earlyArgs = Reflect.args(twoWeeksBefore);
                        final Method earlyMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean early;
                        try {
                            early = (Boolean) earlyMethod.invoke(productPredicate, earlyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (early) {
                            return null;
                        }
                        final Object twelveDaysBefore = addDays(effectiveProduct, -12);
                        final Object[] infoArgs = Reflect.args(twelveDaysBefore);
                        final Method infoMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean infoDue;
                        try {
                            infoDue = (Boolean) infoMethod.invoke(productPredicate, infoArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (infoDue) {
                            final LogLevel level = LogLevel.INFO;
                            final int days = daysBetween(now, effectiveDate);
                            final String pattern = decodeString(-1287369540 + -(char) -29022, -1287369540 - 20551, (int) seed);
                            final Object[] messageArgs = new Object[2];
                            messageArgs[0] = keyEntry.name();
                            final Class functionClass = Function.class;
                            final Object[] formatterArgs = Reflect.args(null, new Class[]{Function.class}, DateFormatter.HANDLER);
                            final Method formatterMethod = Reflect.method(-3200223367161907160L, seed);
                            final Object formatterProxy;
                            try {
                                formatterProxy = formatterMethod.invoke(null, formatterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Function formatter = (Function) functionClass.cast(formatterProxy);
                            final Object[] formatArgs = Reflect.args(effectiveProduct);
                            final Method formatMethod = Reflect.method(-3206192647129669905L, seed);
                            final Object formatted;
                            try {
                                formatted = formatMethod.invoke(formatter, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            messageArgs[1] = formatted;
                            return createNotification(level, days, MessageBundle.format(pattern, messageArgs));
                        }
                        final Object weekBefore = addDays(effectiveProduct, -7);
                        final Object[] quietArgs = Reflect.args(weekBefore);
                        final Method quietMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean quiet;
                        try {
                            quiet = (Boolean) quietMethod.invoke(productPredicate, quietArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (quiet) {
                            return null;
                        }
                        if (hasValidPrefix(card)) {
                            return createExpiry(keyEntry, daysBetween(now, effectiveDate));
                        }
                        final LogLevel level = LogLevel.WARN;
                        final int days = daysBetween(now, effectiveDate);
                        final String pattern = decodeString(-1287369540 + -(char) -29023, -1287369540 + -(char) -25571, (int) seed);
                        final Object[] messageArgs = new Object[2];
                        messageArgs[0] = keyEntry.name();
                        final Class functionClass = Function.class;
                        final Object[] formatterArgs = Reflect.args(null, new Class[]{Function.class}, DateFormatter.HANDLER);
                        final Method formatterMethod = Reflect.method(-3200223367161907160L, seed);
                        final Object formatterProxy;
                        try {
                            formatterProxy = formatterMethod.invoke(null, formatterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Function formatter = (Function) functionClass.cast(formatterProxy);
                        final Object[] formatArgs = Reflect.args(effectiveProduct);
                        final Method formatMethod = Reflect.method(-3206192647129669905L, seed);
                        final Object formatted;
                        try {
                            formatted = formatMethod.invoke(formatter, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        messageArgs[1] = formatted;
                        return createNotification(level, days, MessageBundle.format(pattern, messageArgs));
                    }
                    graceCheck = shiftBit;
                }
                else {
                    graceCheck = active ? 1 : 0;
                }
                if (graceCheck > 0) {
                    final Object graceStart = addDays(now, -shiftBit);
                    // Holds the grace predicate until it is replaced by the grace end date.
                    Object deadline = toDatePredicate(graceStart);
                    if (flags == null) {
                        final Object[] inGraceArgs = Reflect.args(effectiveDate);
                        final Method inGraceMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean inGrace;
                        try {
                            inGrace = (Boolean) inGraceMethod.invoke(deadline, inGraceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!inGrace) {
                            return null;
                        }
                        deadline = addDays(effectiveProduct, shiftBit);
                    }
                    int offset = hasValidPrefix(card) ? 1 : 0;
                    if (flags == null) {
                        if (offset != 0) {
                            return createPending(keyEntry, deadline);
                        }
                        offset = uniqueSubnet ? 1 : 0;
                    }
                    if (flags != null || offset != 0) {
                        if (flags == null) {
                            offset = Math.max(0, Math.min(DEFAULT_LEVEL, shiftBit - DEFAULT_LEVEL));
                        }
                        final int margin = offset;
                        final Object[] marginArgs = Reflect.args(addDays(effectiveDate, margin));
                        final Method marginMethod = Reflect.method(-3204123069477066182L, seed);
                        final boolean withinMargin;
                        try {
                            withinMargin = (Boolean) marginMethod.invoke(productPredicate, marginArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!withinMargin) {
                            final String pattern = decodeString(-1287369540 + -(char) -29024, -1287369540 + -(char) -17451, (int) seed);
                            final Object[] messageArgs = new Object[2];
                            messageArgs[0] = keyEntry.name();
                            final Object[] formatterArgs = Reflect.args(null, new Class[]{Function.class}, DateFormatter.HANDLER);
                            final Method formatterMethod = Reflect.method(-3200223367161907160L, seed);
                            final Object formatterProxy;
                            try {
                                formatterProxy = formatterMethod.invoke(null, formatterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Function formatter = (Function) formatterProxy;
                            final Object[] formatArgs = Reflect.args(deadline);
                            final Method formatMethod = Reflect.method(-3206192647129669905L, seed);
                            final Object formatted;
                            try {
                                formatted = formatMethod.invoke(formatter, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            messageArgs[1] = formatted;
                            return createMessage(MessageBundle.format(pattern, messageArgs));
                        }
                        if (flags == null) {
                            return null;
                        }
                    }
                    final String pattern = decodeString(-1287369540 + -(char) -29025, 1287369540 + 22996, (int) seed);
                    final Object[] messageArgs = new Object[3];
                    messageArgs[0] = keyEntry.name();
                    final Object[] formatterArgs = Reflect.args(null, new Class[]{Function.class}, DateFormatter.HANDLER);
                    final Method formatterMethod = Reflect.method(-3200223367161907160L, seed);
                    final Object formatterProxy;
                    try {
                        formatterProxy = formatterMethod.invoke(null, formatterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Function formatter = (Function) formatterProxy;
                    final Object[] formatArgs = Reflect.args(effectiveProduct);
                    final Method formatMethod = Reflect.method(-3206192647129669905L, seed);
                    final Object formatted;
                    try {
                        formatted = formatMethod.invoke(formatter, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    messageArgs[1] = formatted;
                    final Object[] deadlineFormatterArgs = Reflect.args(null, new Class[]{Function.class}, DateFormatter.HANDLER);
                    final Method deadlineFormatterMethod = Reflect.method(-3200223367161907160L, seed);
                    final Object deadlineFormatterProxy;
                    try {
                        deadlineFormatterProxy = deadlineFormatterMethod.invoke(null, deadlineFormatterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Function deadlineFormatter = (Function) deadlineFormatterProxy;
                    final Object[] deadlineFormatArgs = Reflect.args(deadline);
                    final Method deadlineFormatMethod = Reflect.method(-3206192647129669905L, seed);
                    final Object formattedDeadline;
                    try {
                        formattedDeadline = deadlineFormatMethod.invoke(deadlineFormatter, deadlineFormatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    messageArgs[2] = formattedDeadline;
                    return createMessage(MessageBundle.format(pattern, messageArgs));
                }
                return null;
            }
            return null;
        }
        catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean isWithin(final Object value, final @NotNull Object limit) {
        try {
            long seed = 60010263030266L;
            com.jetbrains.x.x.x.x.z.Z[] flags = FlowGuard.flags();
            Object parsed = limit;
            if (flags == null) {
                if (parsed == null) {
                    throwInvalidArgument(0);
                }
                try {
                    parsed = parseDate(value);
                } catch (Throwable ex) {
                    return false;
                }
            }
            try {
                Object reference = parsed;
                if (flags == null) {
                    if (reference == null) {
                        return false;
                    }
                    reference = limit;
                }
                final Predicate predicate = toDatePredicate(reference);
                final Object[] args = Reflect.args(addDays(parsed, 1));
                final Method method = Reflect.method(3011123776114233467L, seed);
                final boolean result;
                try {
                    result = (Boolean) method.invoke(predicate, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    return result;
                }
                if (result) {
                    return true;
                }
            } catch (Throwable ex) {
                return false;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Object parseDate(final Object value) throws Throwable {
        long seed = 9040384240431L;
        if (value == null) {
            return null;
        }
        final Object[] args = Reflect.noArgs();
        final Method method = Reflect.method(3126484727702757033L, seed);
        final DateFormat format;
        try {
            format = (DateFormat) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        return format.parse(String.valueOf(value));
    }

    private static Labeled createNotification(final LogLevel level, final int days, final @NlsContexts.NotificationContent String content) {
        return new NotificationWithLevel(level, days, content);
    }

    private static Labeled createMessage(final @NlsContexts.NotificationContent String content) {
        return new NotificationText(content);
    }

    private static Labeled createExpiry(final KeyEntry entry, final int days) {
        return new ExpiryEntry(entry, days);
    }

    private static Labeled createPending(final KeyEntry entry, final Object date) {
        return new PendingEntry(entry, date);
    }

    private static Predicate toDatePredicate(final Object date) {
        try {
            long seed = 60516794816048L;
            final Class predicateClass = Predicate.class;
            final Object[] args = Reflect.args(null, new Class[]{Predicate.class}, (InvocationHandler) (proxy, invoked, invokedArgs) -> {
                long lambdaSeed = 97180985092052L;
                final Method compareMethod = Date.class.getMethod(decodeString(-1239922200 - 16233, 1239922200 + 5950, (int) lambdaSeed), Date.class);
                final Object[] callArgs = Reflect.args(date, new Object[]{invokedArgs[0]});
                final Method invokeMethod = Reflect.method(7465218281102696761L, lambdaSeed);
                try {
                    return invokeMethod.invoke(compareMethod, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            final Method method = Reflect.method(-3018108539808383581L, seed);
            final Object predicate;
            try {
                predicate = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Predicate) predicateClass.cast(predicate);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean hasValidPrefix(final byte[] data) throws Throwable {
        long seed = 11983900543441L;
        return String.valueOf(ClaimReader.read(data, Claim.of(decodeString(941869020 - (char) -7320, 941869020 - (char) -5584, (int) seed))))
                .startsWith(decodeString(941869020 - (char) -7321, -941737950 + -(char) -16587, (int) seed));
    }

    private static Object addDays(final Object ds, final int daysToAdd) {
        try {
            long seed = 125948566698476L;
            final GregorianCalendar calendar = new GregorianCalendar();
            final Object[] timeArgs = Reflect.args((Date) Date.class.cast(ds));
            final Method timeMethod = Reflect.method(-459201537632391790L, seed);
            try {
                timeMethod.invoke(calendar, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] addArgs = Reflect.args(Calendar.DAY_OF_MONTH, daysToAdd);
            final Method addMethod = Reflect.method(-459010780957702037L, seed);
            try {
                addMethod.invoke(calendar, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] resultArgs = Reflect.noArgs();
            final Method resultMethod = Reflect.method(-449445429168181541L, seed);
            try {
                return (Date) resultMethod.invoke(calendar, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int daysBetween(final Object beforeDate, final Object newDate) {
        try {
            long seed = 22518277684341L;
            final ChronoUnit unit = ChronoUnit.DAYS;
            final Date before = (Date) Date.class.cast(beforeDate);
            final Object[] beforeArgs = Reflect.noArgs();
            final Method beforeMethod = Reflect.method(4339330312567855660L, seed);
            final Instant t1;
            try {
                t1 = (Instant) beforeMethod.invoke(before, beforeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Date after = (Date) Date.class.cast(newDate);
            final Object[] afterArgs = Reflect.noArgs();
            final Method afterMethod = Reflect.method(4339330312567855660L, seed);
            final Instant t2;
            try {
                t2 = (Instant) afterMethod.invoke(after, afterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (int) unit.between(t1, t2);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwInvalidArgument(final int index) {
        long seed = 26715099156709L;
        final String messageString = String.format(decodeString(402515970 + (char) -10931, -402515970 + -(char) -1202, (int) seed),
                decodeString(402515970 + (char) -10934, -402515970 + -(char) -22479, (int) seed),
                decodeString(402515970 + (char) -10933, 402515970 + (char) -9591, (int) seed),
                decodeString(402515970 + (char) -10936, 402515970 + (char) -359, (int) seed));
        throw new IllegalArgumentException(messageString);
    }

    private static Throwable unwrap(final Throwable ex) {
        return ex;
    }

    private static String decodeString(int first, int second, int seed) {
        final int index = (first ^ seed ^ 0x6DB3) & 0xFFFF;
        if (LicenseChecker.stringCache[index] == null) {
            final char[] charArray = LicenseChecker.strings[index].toCharArray();
            int mask;
            switch (charArray[0] & '\u00ff') {
                case 0: {
                    mask = 176;
                    break;
                }
                case 1: {
                    mask = 94;
                    break;
                }
                case 2: {
                    mask = 204;
                    break;
                }
                case 3: {
                    mask = 84;
                    break;
                }
                case 4: {
                    mask = 128;
                    break;
                }
                case 5: {
                    mask = 6;
                    break;
                }
                case 6: {
                    mask = 194;
                    break;
                }
                case 7: {
                    mask = 25;
                    break;
                }
                case 8: {
                    mask = 65;
                    break;
                }
                case 9: {
                    mask = 19;
                    break;
                }
                case 10: {
                    mask = 37;
                    break;
                }
                case 11: {
                    mask = 32;
                    break;
                }
                case 12: {
                    mask = 51;
                    break;
                }
                case 13: {
                    mask = 148;
                    break;
                }
                case 14: {
                    mask = 85;
                    break;
                }
                case 15: {
                    mask = 41;
                    break;
                }
                case 16: {
                    mask = 133;
                    break;
                }
                case 17: {
                    mask = 177;
                    break;
                }
                case 18: {
                    mask = 246;
                    break;
                }
                case 19: {
                    mask = 24;
                    break;
                }
                case 20: {
                    mask = 254;
                    break;
                }
                case 21: {
                    mask = 39;
                    break;
                }
                case 22: {
                    mask = 183;
                    break;
                }
                case 23: {
                    mask = 99;
                    break;
                }
                case 24: {
                    mask = 89;
                    break;
                }
                case 25: {
                    mask = 9;
                    break;
                }
                case 26: {
                    mask = 235;
                    break;
                }
                case 27: {
                    mask = 137;
                    break;
                }
                case 28: {
                    mask = 214;
                    break;
                }
                case 29: {
                    mask = 130;
                    break;
                }
                case 30: {
                    mask = 18;
                    break;
                }
                case 31: {
                    mask = 20;
                    break;
                }
                case 32: {
                    mask = 87;
                    break;
                }
                case 33: {
                    mask = 248;
                    break;
                }
                case 34: {
                    mask = 126;
                    break;
                }
                case 35: {
                    mask = 16;
                    break;
                }
                case 36: {
                    mask = 40;
                    break;
                }
                case 37: {
                    mask = 169;
                    break;
                }
                case 38: {
                    mask = 105;
                    break;
                }
                case 39: {
                    mask = 1;
                    break;
                }
                case 40: {
                    mask = 252;
                    break;
                }
                case 41: {
                    mask = 163;
                    break;
                }
                case 42: {
                    mask = 10;
                    break;
                }
                case 43: {
                    mask = 69;
                    break;
                }
                case 44: {
                    mask = 63;
                    break;
                }
                case 45: {
                    mask = 67;
                    break;
                }
                case 46: {
                    mask = 104;
                    break;
                }
                case 47: {
                    mask = 53;
                    break;
                }
                case 48: {
                    mask = 206;
                    break;
                }
                case 49: {
                    mask = 174;
                    break;
                }
                case 50: {
                    mask = 245;
                    break;
                }
                case 51: {
                    mask = 227;
                    break;
                }
                case 52: {
                    mask = 2;
                    break;
                }
                case 53: {
                    mask = 159;
                    break;
                }
                case 54: {
                    mask = 200;
                    break;
                }
                case 55: {
                    mask = 135;
                    break;
                }
                case 56: {
                    mask = 201;
                    break;
                }
                case 57: {
                    mask = 152;
                    break;
                }
                case 58: {
                    mask = 154;
                    break;
                }
                case 59: {
                    mask = 189;
                    break;
                }
                case 60: {
                    mask = 100;
                    break;
                }
                case 61: {
                    mask = 11;
                    break;
                }
                case 62: {
                    mask = 68;
                    break;
                }
                case 63: {
                    mask = 23;
                    break;
                }
                case 64: {
                    mask = 4;
                    break;
                }
                case 65: {
                    mask = 141;
                    break;
                }
                case 66: {
                    mask = 241;
                    break;
                }
                case 67: {
                    mask = 26;
                    break;
                }
                case 68: {
                    mask = 78;
                    break;
                }
                case 69: {
                    mask = 102;
                    break;
                }
                case 70: {
                    mask = 115;
                    break;
                }
                case 71: {
                    mask = 198;
                    break;
                }
                case 72: {
                    mask = 171;
                    break;
                }
                case 73: {
                    mask = 242;
                    break;
                }
                case 74: {
                    mask = 15;
                    break;
                }
                case 75: {
                    mask = 86;
                    break;
                }
                case 76: {
                    mask = 138;
                    break;
                }
                case 77: {
                    mask = 179;
                    break;
                }
                case 78: {
                    mask = 229;
                    break;
                }
                case 79: {
                    mask = 107;
                    break;
                }
                case 80: {
                    mask = 83;
                    break;
                }
                case 81: {
                    mask = 192;
                    break;
                }
                case 82: {
                    mask = 134;
                    break;
                }
                case 83: {
                    mask = 178;
                    break;
                }
                case 84: {
                    mask = 124;
                    break;
                }
                case 85: {
                    mask = 150;
                    break;
                }
                case 86: {
                    mask = 0;
                    break;
                }
                case 87: {
                    mask = 91;
                    break;
                }
                case 88: {
                    mask = 47;
                    break;
                }
                case 89: {
                    mask = 140;
                    break;
                }
                case 90: {
                    mask = 197;
                    break;
                }
                case 91: {
                    mask = 29;
                    break;
                }
                case 92: {
                    mask = 92;
                    break;
                }
                case 93: {
                    mask = 232;
                    break;
                }
                case 94: {
                    mask = 233;
                    break;
                }
                case 95: {
                    mask = 81;
                    break;
                }
                case 96: {
                    mask = 220;
                    break;
                }
                case 97: {
                    mask = 3;
                    break;
                }
                case 98: {
                    mask = 180;
                    break;
                }
                case 99: {
                    mask = 247;
                    break;
                }
                case 100: {
                    mask = 123;
                    break;
                }
                case 101: {
                    mask = 90;
                    break;
                }
                case 102: {
                    mask = 251;
                    break;
                }
                case 103: {
                    mask = 139;
                    break;
                }
                case 104: {
                    mask = 125;
                    break;
                }
                case 105: {
                    mask = 188;
                    break;
                }
                case 106: {
                    mask = 52;
                    break;
                }
                case 107: {
                    mask = 158;
                    break;
                }
                case 108: {
                    mask = 144;
                    break;
                }
                case 109: {
                    mask = 211;
                    break;
                }
                case 110: {
                    mask = 249;
                    break;
                }
                case 111: {
                    mask = 13;
                    break;
                }
                case 112: {
                    mask = 49;
                    break;
                }
                case 113: {
                    mask = 207;
                    break;
                }
                case 114: {
                    mask = 195;
                    break;
                }
                case 115: {
                    mask = 142;
                    break;
                }
                case 116: {
                    mask = 151;
                    break;
                }
                case 117: {
                    mask = 228;
                    break;
                }
                case 118: {
                    mask = 70;
                    break;
                }
                case 119: {
                    mask = 231;
                    break;
                }
                case 120: {
                    mask = 14;
                    break;
                }
                case 121: {
                    mask = 116;
                    break;
                }
                case 122: {
                    mask = 43;
                    break;
                }
                case 123: {
                    mask = 122;
                    break;
                }
                case 124: {
                    mask = 213;
                    break;
                }
                case 125: {
                    mask = 170;
                    break;
                }
                case 126: {
                    mask = 82;
                    break;
                }
                case 127: {
                    mask = 219;
                    break;
                }
                case 128: {
                    mask = 59;
                    break;
                }
                case 129: {
                    mask = 160;
                    break;
                }
                case 130: {
                    mask = 111;
                    break;
                }
                case 131: {
                    mask = 155;
                    break;
                }
                case 132: {
                    mask = 120;
                    break;
                }
                case 133: {
                    mask = 103;
                    break;
                }
                case 134: {
                    mask = 147;
                    break;
                }
                case 135: {
                    mask = 157;
                    break;
                }
                case 136: {
                    mask = 210;
                    break;
                }
                case 137: {
                    mask = 216;
                    break;
                }
                case 138: {
                    mask = 223;
                    break;
                }
                case 139: {
                    mask = 153;
                    break;
                }
                case 140: {
                    mask = 22;
                    break;
                }
                case 141: {
                    mask = 44;
                    break;
                }
                case 142: {
                    mask = 66;
                    break;
                }
                case 143: {
                    mask = 230;
                    break;
                }
                case 144: {
                    mask = 186;
                    break;
                }
                case 145: {
                    mask = 34;
                    break;
                }
                case 146: {
                    mask = 35;
                    break;
                }
                case 147: {
                    mask = 79;
                    break;
                }
                case 148: {
                    mask = 36;
                    break;
                }
                case 149: {
                    mask = 202;
                    break;
                }
                case 150: {
                    mask = 127;
                    break;
                }
                case 151: {
                    mask = 185;
                    break;
                }
                case 152: {
                    mask = 72;
                    break;
                }
                case 153: {
                    mask = 209;
                    break;
                }
                case 154: {
                    mask = 93;
                    break;
                }
                case 155: {
                    mask = 30;
                    break;
                }
                case 156: {
                    mask = 250;
                    break;
                }
                case 157: {
                    mask = 17;
                    break;
                }
                case 158: {
                    mask = 117;
                    break;
                }
                case 159: {
                    mask = 244;
                    break;
                }
                case 160: {
                    mask = 45;
                    break;
                }
                case 161: {
                    mask = 187;
                    break;
                }
                case 162: {
                    mask = 97;
                    break;
                }
                case 163: {
                    mask = 131;
                    break;
                }
                case 164: {
                    mask = 222;
                    break;
                }
                case 165: {
                    mask = 48;
                    break;
                }
                case 166: {
                    mask = 199;
                    break;
                }
                case 167: {
                    mask = 5;
                    break;
                }
                case 168: {
                    mask = 108;
                    break;
                }
                case 169: {
                    mask = 224;
                    break;
                }
                case 170: {
                    mask = 28;
                    break;
                }
                case 171: {
                    mask = 96;
                    break;
                }
                case 172: {
                    mask = 73;
                    break;
                }
                case 173: {
                    mask = 191;
                    break;
                }
                case 174: {
                    mask = 181;
                    break;
                }
                case 175: {
                    mask = 60;
                    break;
                }
                case 176: {
                    mask = 129;
                    break;
                }
                case 177: {
                    mask = 64;
                    break;
                }
                case 178: {
                    mask = 193;
                    break;
                }
                case 179: {
                    mask = 71;
                    break;
                }
                case 180: {
                    mask = 38;
                    break;
                }
                case 181: {
                    mask = 110;
                    break;
                }
                case 182: {
                    mask = 54;
                    break;
                }
                case 183: {
                    mask = 21;
                    break;
                }
                case 184: {
                    mask = 221;
                    break;
                }
                case 185: {
                    mask = 95;
                    break;
                }
                case 186: {
                    mask = 50;
                    break;
                }
                case 187: {
                    mask = 168;
                    break;
                }
                case 188: {
                    mask = 132;
                    break;
                }
                case 189: {
                    mask = 156;
                    break;
                }
                case 190: {
                    mask = 215;
                    break;
                }
                case 191: {
                    mask = 114;
                    break;
                }
                case 192: {
                    mask = 146;
                    break;
                }
                case 193: {
                    mask = 118;
                    break;
                }
                case 194: {
                    mask = 145;
                    break;
                }
                case 195: {
                    mask = 239;
                    break;
                }
                case 196: {
                    mask = 58;
                    break;
                }
                case 197: {
                    mask = 113;
                    break;
                }
                case 198: {
                    mask = 106;
                    break;
                }
                case 199: {
                    mask = 109;
                    break;
                }
                case 200: {
                    mask = 165;
                    break;
                }
                case 201: {
                    mask = 255;
                    break;
                }
                case 202: {
                    mask = 190;
                    break;
                }
                case 203: {
                    mask = 77;
                    break;
                }
                case 204: {
                    mask = 161;
                    break;
                }
                case 205: {
                    mask = 8;
                    break;
                }
                case 206: {
                    mask = 75;
                    break;
                }
                case 207: {
                    mask = 101;
                    break;
                }
                case 208: {
                    mask = 112;
                    break;
                }
                case 209: {
                    mask = 184;
                    break;
                }
                case 210: {
                    mask = 149;
                    break;
                }
                case 211: {
                    mask = 56;
                    break;
                }
                case 212: {
                    mask = 76;
                    break;
                }
                case 213: {
                    mask = 136;
                    break;
                }
                case 214: {
                    mask = 42;
                    break;
                }
                case 215: {
                    mask = 236;
                    break;
                }
                case 216: {
                    mask = 12;
                    break;
                }
                case 217: {
                    mask = 218;
                    break;
                }
                case 218: {
                    mask = 217;
                    break;
                }
                case 219: {
                    mask = 182;
                    break;
                }
                case 220: {
                    mask = 212;
                    break;
                }
                case 221: {
                    mask = 80;
                    break;
                }
                case 222: {
                    mask = 172;
                    break;
                }
                case 223: {
                    mask = 7;
                    break;
                }
                case 224: {
                    mask = 27;
                    break;
                }
                case 225: {
                    mask = 253;
                    break;
                }
                case 226: {
                    mask = 33;
                    break;
                }
                case 227: {
                    mask = 167;
                    break;
                }
                case 228: {
                    mask = 46;
                    break;
                }
                case 229: {
                    mask = 205;
                    break;
                }
                case 230: {
                    mask = 88;
                    break;
                }
                case 231: {
                    mask = 208;
                    break;
                }
                case 232: {
                    mask = 196;
                    break;
                }
                case 233: {
                    mask = 62;
                    break;
                }
                case 234: {
                    mask = 55;
                    break;
                }
                case 235: {
                    mask = 203;
                    break;
                }
                case 236: {
                    mask = 234;
                    break;
                }
                case 237: {
                    mask = 57;
                    break;
                }
                case 238: {
                    mask = 98;
                    break;
                }
                case 239: {
                    mask = 238;
                    break;
                }
                case 240: {
                    mask = 175;
                    break;
                }
                case 241: {
                    mask = 173;
                    break;
                }
                case 242: {
                    mask = 164;
                    break;
                }
                case 243: {
                    mask = 240;
                    break;
                }
                case 244: {
                    mask = 143;
                    break;
                }
                case 245: {
                    mask = 119;
                    break;
                }
                case 246: {
                    mask = 162;
                    break;
                }
                case 247: {
                    mask = 121;
                    break;
                }
                case 248: {
                    mask = 237;
                    break;
                }
                case 249: {
                    mask = 166;
                    break;
                }
                case 250: {
                    mask = 243;
                    break;
                }
                case 251: {
                    mask = 31;
                    break;
                }
                case 252: {
                    mask = 225;
                    break;
                }
                case 253: {
                    mask = 74;
                    break;
                }
                case 254: {
                    mask = 61;
                    break;
                }
                default: {
                    mask = 226;
                    break;
                }
            }
            final int offset = mask;
            final int combined = second ^ seed;
            int evenKey = (combined & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char) evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= (char) oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            LicenseChecker.stringCache[index] = new String(charArray).intern();
        }
        return LicenseChecker.stringCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the two length-prefixed blobs into the lookup table used by decodeString.
    static {
        final String[] decoded = new String[29];
        int count = 0;
        String blob = "j\u0093\u00c4\u00a7R\u00ef8\021\u009e\u00e5/\013@\003\u0081\u00b5\u00fa\u00ad-Y<\u00ec{\011\u00c2\u00c7+|\u00d0PC\u009e\u00f4\014yt\\\012>\u009e\u009eke4\u00e3z\014\031k\u00ec\u00bc3\u00d8\027\035T\u00fa\u00c5\u00a3";
        int blobLength = "j\u0093\u00c4\u00a7R\u00ef8\021\u009e\u00e5/\013@\003\u0081\u00b5\u00fa\u00ad-Y<\u00ec{\011\u00c2\u00c7+|\u00d0PC\u009e\u00f4\014yt\\\012>\u009e\u009eke4\u00e3z\014\031k\u00ec\u00bc3\u00d8\027\035T\u00fa\u00c5\u00a3"
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        int key = 72;
        boolean lastBlob = false;
        while (true) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 45;
                        break;
                    }
                    case 1: {
                        mask = 119;
                        break;
                    }
                    case 2: {
                        mask = 21;
                        break;
                    }
                    case 3: {
                        mask = 10;
                        break;
                    }
                    case 4: {
                        mask = 55;
                        break;
                    }
                    case 5: {
                        mask = 101;
                        break;
                    }
                    default: {
                        mask = 56;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "a\u00f1\u00b5\u00b9N.\u00ee\u00956\u00b1\u00b9\035%\022Yh\016\u00df\"rK\u0097\u00a2>\032*\u00e3\u00d3\u00da{i\u00b6\022.\025\010W!\u0095\u0084a\026]L\u0080\u00e3\u008bW\u00e0\u00c4u\004\u0080\005\u00a1v\010\023Lq\u00d22E\023\022\017\u00f6\026@\u0085 s\u00f8\u00a8\u0095=\u00a4\u00e7X\035\003\017\u00e6D\u0091$\u0098\u00e8v\u00a3\011\u0080\u00f2T\u00e4\u00f64\010\002\015\u00f0{\u008d\u00c4\u00d3\037\010\003)\u00d0\u00ff\u0089TS\015\014\u00fd\031\u00de\u00f1\u00da\u008d\u00df\001\u00d7\u00e0\u00b1\u00b6\014\025U\u00c3xy\u00bc\u00ab'Y$`.\010\011\u0095;Sq\u00f4!\u0084\004E\017d\u00f5\023\u00bb\003\007x\u00fb\035\u0097\u0099\006--+\u00b7\u00e3\u0087o\u00d2<\024\026d|\u00fc\u0097\u0084\u00e0x&\u00fb\u00da\u0092\u00d5@<y\u008a\002I\u00e1O8\\\033(hu\025\u00b5\u00b0^95\u0091\005]\034\u0087\u00d7hyk\u0087\u00f2\u00f7J*\u00d9\u00c2\u00caH\024wi\u009e5\u00c8\u00b4\u00f1\u00ac\u00ca\u008b\u00b4\u00ff\u0084n\u00e1%\002\u00bd\u009d\u00ac\010\005h\u00b3Vj\u00d5\030\000\0028\u00bd\0063V\u0089\u009fk'D/\u00ddL\001\u00ed\u00ad\u00da\u009e\u00bf\u00e8OGx]\u00f3\u00eb*BH\u0090wE\030J\u00fc\u00e7\u00fd\035\u009dh\u009c\027\012\u0099\")\0166Q\u009e\u00b5X\u0082\u00e3\u00a0!\u00ae\u00ae\u00b3{\u0089i\u00b2\u00fe\u00d6\u00b9q\u00c4\u00c2\u00bcx<\u0087\0370\025:\u0097\023\u00b7v3\u0090A\u0093I\u00fes\u00d4\u0086\u00d6F\u00b0\u00dcP]C\u00ef\016S\u0088k\u00c3\u008e\u00f1\u00de\u00f6\0357V\u00c6\u0093e\010t\u008c:\026\014\u00dd\u00db&";
            blobLength = "a\u00f1\u00b5\u00b9N.\u00ee\u00956\u00b1\u00b9\035%\022Yh\016\u00df\"rK\u0097\u00a2>\032*\u00e3\u00d3\u00da{i\u00b6\022.\025\010W!\u0095\u0084a\026]L\u0080\u00e3\u008bW\u00e0\u00c4u\004\u0080\005\u00a1v\010\023Lq\u00d22E\023\022\017\u00f6\026@\u0085 s\u00f8\u00a8\u0095=\u00a4\u00e7X\035\003\017\u00e6D\u0091$\u0098\u00e8v\u00a3\011\u0080\u00f2T\u00e4\u00f64\010\002\015\u00f0{\u008d\u00c4\u00d3\037\010\003)\u00d0\u00ff\u0089TS\015\014\u00fd\031\u00de\u00f1\u00da\u008d\u00df\001\u00d7\u00e0\u00b1\u00b6\014\025U\u00c3xy\u00bc\u00ab'Y$`.\010\011\u0095;Sq\u00f4!\u0084\004E\017d\u00f5\023\u00bb\003\007x\u00fb\035\u0097\u0099\006--+\u00b7\u00e3\u0087o\u00d2<\024\026d|\u00fc\u0097\u0084\u00e0x&\u00fb\u00da\u0092\u00d5@<y\u008a\002I\u00e1O8\\\033(hu\025\u00b5\u00b0^95\u0091\005]\034\u0087\u00d7hyk\u0087\u00f2\u00f7J*\u00d9\u00c2\u00caH\024wi\u009e5\u00c8\u00b4\u00f1\u00ac\u00ca\u008b\u00b4\u00ff\u0084n\u00e1%\002\u00bd\u009d\u00ac\010\005h\u00b3Vj\u00d5\030\000\0028\u00bd\0063V\u0089\u009fk'D/\u00ddL\001\u00ed\u00ad\u00da\u009e\u00bf\u00e8OGx]\u00f3\u00eb*BH\u0090wE\030J\u00fc\u00e7\u00fd\035\u009dh\u009c\027\012\u0099\")\0166Q\u009e\u00b5X\u0082\u00e3\u00a0!\u00ae\u00ae\u00b3{\u0089i\u00b2\u00fe\u00d6\u00b9q\u00c4\u00c2\u00bcx<\u0087\0370\025:\u0097\023\u00b7v3\u0090A\u0093I\u00fes\u00d4\u0086\u00d6F\u00b0\u00dcP]C\u00ef\016S\u0088k\u00c3\u008e\u00f1\u00de\u00f6\0357V\u00c6\u0093e\010t\u008c:\026\014\u00dd\u00db&"
                    .length();
            chunkLength = '\r';
            position = -1;
            key = 49;
            lastBlob = true;
        }
        strings = decoded;
        stringCache = new String[29];
    }
}
