/*
 * Turns a pair of long numbers from a call site into a reflective Method or Field. The pair is
 * folded into a member id, and the id is looked up in a static table of text descriptions. The
 * description is then parsed into an owner class, a member name and parameter types, and the
 * member that is found is made accessible where needed and cached. The table is filled while the
 * class initializes and is only read afterwards. The cache is filled lazily and is shared by every
 * thread. An unknown id or a description that cannot be resolved ends in IllegalStateException,
 * never in a null member.
 */
package com.example.license;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reflective call runtime of the obfuscated code. Every call site names its target by an id and a key;
 * {@code (id ^ key) & 0xFFFFFFFFFFFFL} is the member id, the same for one member across all call sites.
 * The one table below maps each member id that some call site reaches to its member:
 * {@code "owner#name(type,type)"} for a method, {@code "owner#name"} for a field.
 */
public final class ReflectionBridge {
    /**
     * Keeps the low 48 bits, so bits above them in either number do not change the member id. For
     * example, id 0x7000000000000005 and key 0x3000000000000003 XOR to 0x4000000000000006, and the
     * mask leaves 0x6.
     */
    private static final long MEMBER_MASK = 0xFFFFFFFFFFFFL;
    /**
     * Written only by put while the class initializes and read afterwards only by resolve. Keys
     * are masked member ids, and values are descriptions in the form that find parses.
     */
    private static final Map<Long, String> MEMBERS = new HashMap<>();
    /**
     * Members already found, keyed by member id, and shared across threads. Two threads that miss
     * the same id can both run find; the later put replaces the earlier entry with a member for
     * the same description.
     */
    private static final Map<Long, Member> RESOLVED = new ConcurrentHashMap<>();

    static {
        // JDK
        put(0x4e05d1e2e6deL, "java.security.Permission#getName()");
        // Descriptions must be written the way find reads them: fully qualified class names,
        // nested classes joined with '$' as in Base64$Decoder, arrays with a trailing [],
        // primitives by keyword, and parameters separated by commas with no spaces.
        put(0xa849b30ce09aL, "java.math.BigInteger#shiftRight(int)");
        put(0x6370b57c76a1L, "java.math.BigInteger#multiply(java.math.BigInteger)");
        put(0x3cb254b91a5cL, "java.math.BigInteger#testBit(int)");
        put(0xe8f4fda6c28fL, "java.math.BigInteger#compareTo(java.math.BigInteger)");
        put(0x42a0b9995980L, "java.math.BigInteger#ZERO");
        put(0xf5fc8b862f81L, "java.math.BigInteger#ONE");
        put(0x4dd45857e4e1L, "java.math.BigInteger#modPow(java.math.BigInteger,java.math.BigInteger)");
        put(0x2cd79384b34aL, "java.math.BigInteger#equals(java.lang.Object)");
        put(0xa5528b1f0244L, "java.math.BigInteger#mod(java.math.BigInteger)");
        put(0x3e91420c345L, "java.math.BigInteger#add(java.math.BigInteger)");
        put(0xef64196db96bL, "java.math.BigInteger#bitLength()");
        put(0x9891024e5750L, "java.security.cert.CRL#isRevoked(java.security.cert.Certificate)");
        put(0x6a18fff44057L, "java.security.Signature#initVerify(java.security.PublicKey)");
        put(0x9336213ff65L, "java.security.cert.X509Certificate#getSignature()");
        put(0xf51703b1e6d7L, "java.security.cert.X509Certificate#getTBSCertificate()");
        put(0xa69641f8486fL, "java.security.cert.X509Certificate#getSigAlgName()");
        put(0x73d6866fc71bL, "java.security.cert.CertPath#getCertificates()");
        put(0x150ced85ba94L, "java.security.cert.CertPathValidator#validate(java.security.cert.CertPath,java.security.cert.CertPathParameters)");
        put(0xe0aaa5464ef4L, "java.security.cert.CertPathValidator#getInstance(java.lang.String)");
        put(0x82401f7bba8fL, "java.security.cert.CertPathBuilderResult#getCertPath()");
        put(0x5cf9054ca137L, "java.security.cert.CertPathBuilder#build(java.security.cert.CertPathParameters)");
        put(0x34f17b8f04ecL, "java.security.cert.CertPathBuilder#getInstance(java.lang.String)");
        put(0xdfde9922fa0bL, "java.security.cert.PKIXParameters#addCertStore(java.security.cert.CertStore)");
        put(0x871a5ec34d19L, "java.security.cert.CertStore#getInstance(java.lang.String,java.security.cert.CertStoreParameters)");
        put(0x6775f1395240L, "java.security.cert.PKIXParameters#setDate(java.util.Date)");
        put(0x199086b30ef5L, "java.security.cert.X509Certificate#getNotBefore()");
        put(0xd32541959344L, "java.security.cert.PKIXParameters#setRevocationEnabled(boolean)");
        put(0x9c6aca6dab16L, "java.security.cert.X509CertSelector#setCertificate(java.security.cert.X509Certificate)");
        put(0x77f3f8523596L, "java.security.cert.CertificateFactory#generateCRLs(java.io.InputStream)");
        put(0x12f2b03efe15L, "java.security.cert.CertificateFactory#generateCertificate(java.io.InputStream)");
        put(0xdf81868b03deL, "java.security.cert.CertificateFactory#getInstance(java.lang.String)");
        put(0x719742402659L, "java.util.Date#toInstant()");
        put(0x4d4fdf121737L, "java.util.Calendar#getTime()");
        put(0x36acc362f187L, "java.util.Calendar#add(int,int)");
        put(0xe42ec288547eL, "java.util.Calendar#setTime(java.util.Date)");
        put(0x72c4b9568a6cL, "java.security.Signature#verify(byte[])");
        put(0x128ff1493821L, "java.security.Signature#update(byte[])");
        put(0xea7e5ffb625cL, "java.security.Signature#initVerify(java.security.cert.Certificate)");
        put(0x83cc85d4dadcL, "java.security.Signature#getInstance(java.lang.String)");
        put(0x11c66fb2ede9L, "java.security.interfaces.RSAPublicKey#getPublicExponent()");
        put(0xce5a9fd4d23fL, "java.security.interfaces.RSAKey#getModulus()");
        put(0xa4ca4efd242cL, "java.security.cert.Certificate#getPublicKey()");
        put(0xa1eb63b6d2ceL, "java.lang.reflect.Array#get(java.lang.Object,int)");
        put(0x6447f91e0d54L, "java.util.function.Function#apply(java.lang.Object)");
        put(0x99f5eab13b89L, "java.util.concurrent.locks.Lock#unlock()");
        put(0x769e48f49c44L, "java.util.concurrent.locks.Lock#lock()");
        put(0x1d9675129c56L, "java.util.concurrent.Future#isDone()");
        put(0x204b87e36f60L, "java.util.Base64$Decoder#decode(byte[])");
        put(0x4f5225c5911bL, "java.util.Base64#getDecoder()");
        put(0xc536d4235fc0L, "java.util.Base64$Encoder#encode(byte[])");
        put(0x74108c888d2L, "java.util.Base64#getEncoder()");
        put(0x2a6a595c5269L, "java.util.Collections#emptySet()");
        put(0xd64843bc29bbL, "java.util.HashSet#add(java.lang.Object)");
        put(0xd07647e9c574L, "java.util.Set#isEmpty()");
        put(0xb4fd1ae334eL, "java.util.Set#remove(java.lang.Object)");
        put(0xdd2fa23b1b81L, "java.util.Set#contains(java.lang.Object)");
        put(0x50f689988d90L, "java.util.Map#get(java.lang.Object)");
        put(0xf66e3d2cd7e9L, "java.util.Map#put(java.lang.Object,java.lang.Object)");
        put(0xb797ffe9c343L, "java.util.Collections#singleton(java.lang.Object)");
        put(0xa79c52dec623L, "java.util.concurrent.ScheduledExecutorService#schedule(java.lang.Runnable,long,java.util.concurrent.TimeUnit)");
        put(0x20e65db7a1faL, "java.util.Collections#emptyList()");
        put(0xb43e56efeba0L, "java.util.List#add(java.lang.Object)");
        put(0x7f50364f3daeL, "java.util.List#iterator()");
        put(0x946a01c10dbfL, "java.util.Iterator#next()");
        put(0x779683c45671L, "java.util.Iterator#hasNext()");
        put(0x375cc5cffadbL, "java.util.Collection#iterator()");
        put(0x9f8ad06cb981L, "java.util.function.Predicate#test(java.lang.Object)");
        put(0xb14c252b2b93L, "java.lang.reflect.Proxy#newProxyInstance(java.lang.ClassLoader,java.lang.Class[],java.lang.reflect.InvocationHandler)");
        put(0x9d4d2c5bea7cL, "java.util.concurrent.Future#cancel(boolean)");
        put(0xb5421fd45318L, "java.util.concurrent.Executor#execute(java.lang.Runnable)");
        put(0xf47dad341bdcL, "java.util.concurrent.CompletableFuture#complete(java.lang.Object)");
        put(0x901bd1f886edL, "java.lang.reflect.Method#invoke(java.lang.Object,java.lang.Object[])");
        // offline licence check
        put(0x8973668c3586L, "com.example.license.DateFormatter#claimFormat()");
        // Nothing here loads a class, so a description may name a class that is absent at run
        // time. That fails only when some call site resolves its id, because classes are loaded
        // lazily in find.
        put(0x6b2e69dd8220L, "com.jetbrains.crypto.BaseParser#verify(com.jetbrains.crypto.HttpResult,com.jetbrains.security.crypto.vendor.lib.engine.params.RsaKeyParams,long,byte[],byte[])");
        put(0x755884d8fd3fL, "com.jetbrains.crypto.BaseParser#lookup(long,java.lang.String)");
        put(0xd6a063f6fbc5L, "com.jetbrains.crypto.Base64Codec#decodeMime(byte[])");
        put(0x541429f99576L, "com.jetbrains.crypto.Holder#unwrap(com.jetbrains.crypto.Holder)");
        // server key validation
        put(0x80f4233a874fL, "com.jetbrains.x.x.xe#verify(byte[],byte[])");
        put(0x78e2a58bfffcL, "com.jetbrains.x.x.d#parse(java.lang.String,long,java.lang.String)");
        put(0x2f215310256aL, "com.jetbrains.ls.responses.AbstractResponse#getMessage()");
        put(0xbbbd9a6e44e7L, "com.jetbrains.ls.requests.AbstractRequest#setHostName(java.lang.String)");
        put(0xc8d89a2a8a1bL, "com.jetbrains.ls.responses.ValidateKeyResponse#getAction()");
        put(0xe14a3e4ea0a3L, "com.jetbrains.ls.responses.ValidateKeyResponse#getNewKey()");
        put(0x8c2eeb69e308L, "com.jetbrains.ls.responses.ValidateKeyResponse#getValidationPeriod()");
        // A description without parentheses names a field, so enum constants like these resolve to
        // Field objects through findField.
        put(0x2e0f27eafe2aL, "com.jetbrains.ls.responses.ResponseCode#ERROR");
        put(0x925b12257dbcL, "com.jetbrains.ls.responses.Action#WARN");
        put(0x7c376d16bfa1L, "com.jetbrains.ls.responses.Action#NONE");
        put(0xc9062f812731L, "com.jetbrains.ls.responses.Action#INVALIDATE");
        put(0x2eb437a88a51L, "com.jetbrains.crypto.LicenseApiBase#signedContent(com.jetbrains.ls.responses.AbstractResponse,byte,int,int)");
        put(0xc230fec55473L, "com.jetbrains.ls.responses.AbstractResponse#getSignature()");
        put(0x206022248e27L, "com.jetbrains.crypto.LicenseApi#validateKey(java.lang.String,java.lang.String,java.lang.String,int,java.lang.String,long,byte,int,int)");
        // floating tickets
        put(0x57a845c952a8L, "com.jetbrains.ls.responses.AbstractFloatingResponse#getConflictHost()");
        put(0x20254b624fdbL, "com.jetbrains.ls.responses.AbstractFloatingResponse#getConflictUser()");
        put(0xd9715ea2fb83L, "com.jetbrains.ls.responses.AbstractFloatingResponse#getConflictTicketId()");
        put(0x245c1b494c77L, "com.jetbrains.ls.responses.ResponseCode#DENIED");
        put(0xa5745e05e53fL, "com.jetbrains.ls.responses.ObtainTicketResponse#getTicketProperties()");
        put(0x66c131fa296dL, "com.jetbrains.ls.responses.ObtainTicketResponse#getProlongationPeriod()");
        put(0xeea3b8fcc2fL, "com.jetbrains.ls.responses.ObtainTicketResponse#getTicketId()");
        put(0x298a418537dbL, "com.jetbrains.crypto.FloatingApi#obtainTicket(java.lang.String,long,java.lang.String,java.lang.String,int,boolean,java.lang.String)");
        put(0xd32f87434480L, "com.jetbrains.crypto.FloatingApi#ping(long,java.lang.String,java.lang.String,java.lang.String)");
        put(0x94d4f15c4320L, "com.jetbrains.crypto.FloatingApi#releaseTicket(java.lang.String,java.lang.String,long,java.lang.String,java.lang.String)");
        put(0x601bf969ba5bL, "com.jetbrains.ls.responses.AbstractFloatingResponse#getServerLease()");
        put(0xbba1cee7f759L, "com.jetbrains.crypto.FloatingApi#verify(java.lang.String,long,java.lang.String,com.jetbrains.x.x.d[])");
        put(0x68fd7c0193bbL, "com.jetbrains.crypto.FloatingApi#prolongTicket(java.lang.String,java.lang.String,long,java.lang.String,java.lang.String)");
        put(0xcf2609ace35eL, "com.jetbrains.crypto.LicenseApiBase#decode(byte,int,int)");
        put(0x868b066fe409L, "com.example.license.FinishHandler#setHostName(java.lang.String)");
        // account state
        put(0xc2520c61f1e8L, "com.example.license.LoginService#clientId(long)");
        put(0xe841f8874591L, "com.jetbrains.crypto.H#getMachineId()");
        put(0xadb606673d9aL, "com.jetbrains.crypto.H#getOsName()");
        put(0x45d7a6201436L, "com.jetbrains.crypto.H#getUserName()");
        put(0x5b93c9d6c44L, "com.jetbrains.crypto.H#getHostName()");
        put(0x5fdf6d75a4aaL, "com.jetbrains.crypto.H#getUsers()");
        put(0x26f766dc504aL, "com.jetbrains.crypto.H#current(byte,int,int)");
        put(0xabf90c613f2aL, "com.jetbrains.ls.responses.ObtainUserIdResponse#getUserId()");
        put(0xdb3650cb1920L, "com.jetbrains.ls.responses.ResponseCode#OK");
        put(0x867eaf92a52bL, "com.jetbrains.ls.responses.AbstractResponse#getResponseCode()");
        put(0x42524069a19eL, "com.jetbrains.crypto.LicenseApi#obtainUserId(java.lang.String,java.lang.String,long)");
        // notifications
        put(0x11d573e2a33dL, "com.jetbrains.crypto.Holder#getValue()");
        put(0xad57c083a3ecL, "com.jetbrains.crypto.Holder#setValue(java.lang.Object)");
        put(0x62f25067a5dfL, "com.intellij.openapi.application.Application#getCurrentModalityState()");
    }

    /**
     * Never instantiated; every entry point is static.
     */
    private ReflectionBridge() {
    }

    /**
     * Registers one description. Adding an id again with the same text is allowed. A different
     * text for an id that is already present throws during static initialization, so class
     * initialization fails and no two members can share an id.
     */
    private static void put(long memberId, String member) {
        String before = MEMBERS.put(memberId, member);
        if (before != null && !before.equals(member)) {
            throw new IllegalStateException("member id 0x" + Long.toHexString(memberId) + " twice in the table");
        }
    }

    /**
     * Packs call arguments into the Object[] that Method.invoke takes; the varargs array itself is
     * returned, not a copy.
     */
    public static Object[] args(Object... args) {
        return args;
    }

    /**
     * A new empty array on each call, for members that take no arguments.
     */
    public static Object[] noArgs() {
        return new Object[0];
    }

    /**
     * The cast fails with ClassCastException if the id belongs to a field description.
     */
    public static Method method(long id, long key) {
        return (Method) resolve(id, key);
    }

    /**
     * The same lookup as method, under a second name.
     */
    public static Method resolveMethod(long id, long key) {
        return method(id, key);
    }

    /**
     * The field counterpart of method; an id that describes a method fails the cast.
     */
    public static Field field(long id, long key) {
        return (Field) resolve(id, key);
    }

    /**
     * The cache is checked first, so a description is parsed again only while no member has been
     * stored for its id.
     */
    private static Member resolve(long id, long key) {
        // Call sites can pass different id and key pairs that fold to the same member id; they
        // then share one table entry and one cache entry.
        long memberId = (id ^ key) & MEMBER_MASK;
        Member member = RESOLVED.get(memberId);
        if (member == null) {
            String name = MEMBERS.get(memberId);
            // An id missing from the table is reported as an error instead of giving a null
            // member.
            if (name == null) {
                throw new IllegalStateException("no member for id 0x" + Long.toHexString(memberId));
            }
            try {
                member = find(name);
            } catch (ReflectiveOperationException e) {
                // ClassNotFoundException, NoSuchMethodException and NoSuchFieldException all
                // arrive here as the cause. Nothing is cached, so a later call for the same id
                // tries the lookup again.
                throw new IllegalStateException("member id 0x" + Long.toHexString(memberId) + " (" + name + ") not found", e);
            }
            // Stored only after find has succeeded, so the cache holds only members that were
            // resolved and made accessible.
            RESOLVED.put(memberId, member);
        }
        return member;
    }

    /**
     * Splits a description at '#' into the owner class and the rest; a '(' marks a method. For
     * "java.util.Map#get(java.lang.Object)", hash is 13 and paren is 17, giving owner
     * java.util.Map, name "get" and the single parameter type Object.
     */
    private static Member find(String name) throws ReflectiveOperationException {
        int hash = name.indexOf('#');
        int paren = name.indexOf('(');
        Class<?> owner = type(name.substring(0, hash));
        Member member;
        if (paren < 0) {
            member = findField(owner, name.substring(hash + 1));
        } else {
            // Takes the text between '(' and the last character, assuming the description ends
            // with ')'. For "Set#isEmpty()" params is empty, and the isEmpty check gives no
            // parameter types; splitting "" would instead give one empty name that type could not
            // load.
            String params = name.substring(paren + 1, name.length() - 1);
            String[] names = params.isEmpty() ? new String[0] : params.split(",");
            Class<?>[] types = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                types[i] = type(names[i]);
            }
            member = findMethod(owner, name.substring(hash + 1, paren), types);
        }
        // Members that are not public, or that are declared in a class that is not public, are
        // made accessible so that later invoke or get calls are not refused. setAccessible can
        // itself throw when the module system does not open the package, and that exception is not
        // caught here.
        if (!Modifier.isPublic(member.getModifiers()) || !Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
            ((AccessibleObject) member).setAccessible(true);
        }
        return member;
    }

    /**
     * Walks from the owner up its superclass chain with getDeclaredMethod, which also finds
     * methods that are not public. Interfaces are not on that chain, so the final getMethod covers
     * public methods that the owner only inherits from an interface. When nothing matches, its
     * NoSuchMethodException is the one reported.
     */
    private static Method findMethod(Class<?> owner, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return owner.getMethod(name, types);
    }

    /**
     * Same search as findMethod but for fields. The final getField also reaches public fields that
     * are declared on interfaces the owner implements.
     */
    private static Field findField(Class<?> owner, String name) throws NoSuchFieldException {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return owner.getField(name);
    }

    /**
     * A trailing [] recurses on the element type, so "java.lang.Class[]" gives Class[].class by
     * way of arrayType. Primitive keywords map straight to their classes, because Class.forName
     * cannot load them by those names.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        if (name.endsWith("[]")) {
            return type(name.substring(0, name.length() - 2)).arrayType();
        }
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            // Any other name is loaded through this class's own loader with initialize set to
            // false, so looking up a member does not run the named class's static initializers.
            default: return Class.forName(name, false, ReflectionBridge.class.getClassLoader());
        }
    }
}
