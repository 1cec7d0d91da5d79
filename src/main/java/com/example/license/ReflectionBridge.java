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
    private static final long MEMBER_MASK = 0xFFFFFFFFFFFFL;
    private static final Map<Long, String> MEMBERS = new HashMap<>();
    private static final Map<Long, Member> RESOLVED = new ConcurrentHashMap<>();

    static {
        // JDK
        put(0x9f8ad06cb981L, "java.util.function.Predicate#test(java.lang.Object)");
        put(0xb14c252b2b93L, "java.lang.reflect.Proxy#newProxyInstance(java.lang.ClassLoader,java.lang.Class[],java.lang.reflect.InvocationHandler)");
        put(0x9d4d2c5bea7cL, "java.util.concurrent.Future#cancel(boolean)");
        put(0x2f215310256aL, "java.lang.Throwable#getMessage()");
        put(0xb5421fd45318L, "java.util.concurrent.Executor#execute(java.lang.Runnable)");
        put(0xf47dad341bdcL, "java.util.concurrent.CompletableFuture#complete(java.lang.Object)");
        put(0x901bd1f886edL, "java.lang.reflect.Method#invoke(java.lang.Object,java.lang.Object[])");
        // first-commit classes
        // certificates and keys
        // offline licence check
        // server key validation
        // floating tickets
        // account state
        // notifications
        // session browser
    }

    private ReflectionBridge() {
    }

    private static void put(long memberId, String member) {
        String before = MEMBERS.put(memberId, member);
        if (before != null && !before.equals(member)) {
            throw new IllegalStateException("member id 0x" + Long.toHexString(memberId) + " twice in the table");
        }
    }

    public static Object[] args(Object... args) {
        return args;
    }

    public static Object[] noArgs() {
        return new Object[0];
    }

    public static Method method(long id, long key) {
        return (Method) resolve(id, key);
    }

    public static Method resolveMethod(long id, long key) {
        return method(id, key);
    }

    public static Field field(long id, long key) {
        return (Field) resolve(id, key);
    }

    private static Member resolve(long id, long key) {
        long memberId = (id ^ key) & MEMBER_MASK;
        Member member = RESOLVED.get(memberId);
        if (member == null) {
            String name = MEMBERS.get(memberId);
            if (name == null) {
                throw new IllegalStateException("no member for id 0x" + Long.toHexString(memberId));
            }
            try {
                member = find(name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("member id 0x" + Long.toHexString(memberId) + " (" + name + ") not found", e);
            }
            RESOLVED.put(memberId, member);
        }
        return member;
    }

    private static Member find(String name) throws ReflectiveOperationException {
        int hash = name.indexOf('#');
        int paren = name.indexOf('(');
        Class<?> owner = type(name.substring(0, hash));
        Member member;
        if (paren < 0) {
            member = findField(owner, name.substring(hash + 1));
        } else {
            String params = name.substring(paren + 1, name.length() - 1);
            String[] names = params.isEmpty() ? new String[0] : params.split(",");
            Class<?>[] types = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                types[i] = type(names[i]);
            }
            member = findMethod(owner, name.substring(hash + 1, paren), types);
        }
        if (!Modifier.isPublic(member.getModifiers()) || !Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
            ((AccessibleObject) member).setAccessible(true);
        }
        return member;
    }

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
            default: return Class.forName(name, false, ReflectionBridge.class.getClassLoader());
        }
    }
}
