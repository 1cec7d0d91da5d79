/*
 * Keeps the signed-in user's FeedbackData (user id and email) in a volatile field and persists it,
 * along with an optional token, to Prefs under three key names taken from a packed string table.
 * Stored values are XORed with a repeating key and then passed through a coder object obtained by
 * reflection; reading undoes the two steps in reverse order. The async methods run their work on
 * the application executor, complete a CompletableFuture from that background task, and return it
 * wrapped in a Promise. Successful logins call back into applyState, which replaces the field and
 * writes Prefs. The static initializer must fill the string table before the key is derived,
 * because the key itself comes from decodeString.
 */
package com.example.license;

import com.belrivio.util.FeedbackData;
import com.intellij.ide.Prefs;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All static members (string table, cache, charset, key, Prefs keys) are shared by every instance.
 * Two instances therefore read and write the same stored values, while each keeps its own
 * in-memory state and login service.
 */
public final class AuthStateStore {
    /**
     * Used for every conversion between strings and bytes: key derivation, encrypt and decrypt.
     * Both directions must use the same charset, or stored values will not round-trip.
     */
    private static final Charset charset;
    /**
     * Repeating XOR key, set once at the end of the static initializer from a table entry encoded
     * as bytes. xorWithKey indexes it modulo its length, so it must not be empty.
     */
    private static final byte[] key;
    /**
     * Injected through the constructor and never reassigned. It performs the logins started by
     * loadStateAsync and refreshAsync, and getSettings returns it.
     */
    private final LoginService loginService;

    /**
     * Written from executor threads through applyState, and also by obtainUserId and clear; read
     * from callers' threads. volatile makes each new value visible to other threads without
     * locking. Every assignment comes from loadState, a null-checked holder state,
     * FeedbackData.of, or FeedbackData.EMPTY.
     */
    @NotNull
    private volatile FeedbackData state;

    /**
     * Holds 21 entries, filled by the static loop after the first masking stage. decodeString
     * applies the second stage on first use.
     */
    private static final String[] strings;
    /**
     * Parallel to strings and of the same size; a null slot means that entry has not been decoded
     * yet. There is no locking, but decoding is deterministic and the result is interned, so two
     * threads racing on one slot store the same string.
     */
    private static final String[] cache;

    static {
        // Used only as the salt for deriving key; the (int) cast keeps its low 32 bits.
        long keySeed = 81057428689881L;
        // count indexes this array without a bound check, so the two blobs together may hold at
        // most 21 chunks.
        String[] decoded = new String[21];
        int count = 0;
        // Each chunk after the first is preceded by one char holding its length. The first chunk's
        // length comes from chunkLength, not from a prefix.
        String blob = "?\277\202wZ\252$\302Y\216\307\204H9\311\270!\343\\\200\257G.\254\371\036A\"\277\317!\241y\355\217yc\253&\032v\344\"\340\236\233\207\342\335\376P\021j\345\005y\250|,\033j:\233/<\374\206]\274\376ugt\243\222\353\013\030\377nyO\210\320\0327b\207\200\211\3326\260\023w\233\2249\341\\Tc!\\\320\356\232\327\027\225hhp\004\355<a\311(\\\003\000q\354M\254O\031\225\361\020\203\300\232H\211\"FNNKnP\306'\371\205\363\311\264>}\022\316\256\2464\011u|\263\227\3617_\240\315^\204\376\313\016\364\345\220\177\256\220\267\235\342\013A\310;\214\015SEdk0\022d\315\210\037\032\214\361\015\363=pd\262\3634\361\223\232@r\363";
        int blobLength = "?\277\202wZ\252$\302Y\216\307\204H9\311\270!\343\\\200\257G.\254\371\036A\"\277\317!\241y\355\217yc\253&\032v\344\"\340\236\233\207\342\335\376P\021j\345\005y\250|,\033j:\233/<\374\206]\274\376ugt\243\222\353\013\030\377nyO\210\320\0327b\207\200\211\3326\260\023w\233\2249\341\\Tc!\\\320\356\232\327\027\225hhp\004\355<a\311(\\\003\000q\354M\254O\031\225\361\020\203\300\232H\211\"FNNKnP\306'\371\205\363\311\264>}\022\316\256\2464\011u|\263\227\3617_\240\315^\204\376\313\016\364\345\220\177\256\220\267\235\342\013A\310;\214\015SEdk0\022d\315\210\037\032\214\361\015\363=pd\262\3634\361\223\232@r\363".length();
        // '*' is char 42, so the first chunk of the first blob is 42 chars long.
        char chunkLength = '*';
        // Starts at -1 because the loop increments before reading. After a chunk, position lands
        // on the next length char, and the next increment steps past it. For example: the first
        // pass reads chars 0 to 41, then position becomes 42, the prefix of chunk two, whose text
        // starts at 43.
        int position = -1;
        // Each blob has its own mask, which is combined with a shift chosen by the character's
        // index within the chunk. At index 0 of the first blob the XOR value is 70 ^ 39 = 97, and
        // at index 3 it is 70 ^ 2 = 68.
        int mask = 70;
        boolean lastBlob = false;
        // Two blobs of length-prefixed chunks, every chunk masked per character position
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // do-while runs the body at least once, so every chunk needs a length of at least 1. A
            // zero-length chunk would make chars[0] throw ArrayIndexOutOfBoundsException.
            do {
                int shift;
                // The seven shifts repeat every seven characters, and index restarts at 0 for each
                // chunk. The mask therefore depends only on the position within a chunk, not on
                // the chunk's place in the blob.
                switch (index % 7) {
                    case 0:
                        shift = 39;
                        break;
                    case 1:
                        shift = 121;
                        break;
                    case 2:
                        shift = 74;
                        break;
                    case 3:
                        shift = 2;
                        break;
                    case 4:
                        shift = 1;
                        break;
                    case 5:
                        shift = 93;
                        break;
                    default:
                        shift = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ shift));
            } while (++index < chars.length);
            // Interning means every later use of an entry shares one String instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the char at position is the next chunk's length; that chunk is
            // read on the next pass.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The flag is set only when switching to the second blob, so the loop ends after that
            // blob is used up.
            if (lastBlob) {
                break;
            }
            blob = "\275\202zP0\266\247\231%,\270\016o\030\212\261V\015\026I\260\223j\004\007";
            blobLength = "\275\202zP0\266\247\231%,\270\016o\030\212\261V\015\026I\260\223j\004\007".length();
            chunkLength = '\u0019';
            position = -1;
            mask = 97;
            lastBlob = true;
        }
        // Both arrays must be assigned before decodeString runs for the key, since it reads
        // strings and writes cache.
        strings = decoded;
        cache = new String[21];
        // charset is assigned before the next statement calls getBytes(charset); reordering these
        // lines would pass null.
        charset = StandardCharsets.UTF_8;
        // The first two arguments are constants that decodeString combines with the salt to choose
        // the table entry and its per-entry key.
        key = decodeString(-1489086270 - 19848, 1489086270 - 9110, (int) keySeed).getBytes(charset);
    }

    /**
     * State is read from Prefs on the constructing thread, so a stored value that decrypt cannot
     * handle makes construction throw.
     */
    public AuthStateStore(LoginService loginService) {
        this.loginService = loginService;
        this.state = loadState();
    }

    /**
     * A stored token takes precedence over the separate fields. If no token is stored, or
     * SessionHolder.fromToken yields null, the result is built from the stored email and user id,
     * either of which may be null. It is static and touches no instance field, so it can be called
     * without a store.
     */
    public static FeedbackData loadState() {
        String token = readTokenPref();
        FeedbackData fromToken = token != null ? SessionHolder.fromToken(token) : null;
        return fromToken != null ? fromToken : FeedbackData.of(readEmailPref(), readUserIdPref());
    }

    /**
     * Returns the injected login service, which is the same object the async login methods use.
     */
    public LoginService getSettings() {
        return this.loginService;
    }

    /**
     * Only the user id counts: a state holding just an email reports false, as does
     * FeedbackData.EMPTY if its user id is null.
     */
    public boolean hasState() {
        return this.state.getUserId() != null;
    }

    @NotNull
    public FeedbackData getState() {
        return this.state;
    }

    /**
     * The caller gets the Promise immediately; the list is produced on an application executor
     * thread. The background task resolves its methods through Reflect.method from numeric ids
     * paired with the enclosing key, so the exact calls are not visible as names here.
     */
    @NotNull
    public Promise<List<com.jetbrains.x.x.j>> loadUsersAsync() {
        try {
            long callKey = 1493317611790L;
            // Raw future, completed only from inside the background task, either with the primary
            // list or with the fallback value.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The Runnable is packed into the argument array and handed to the executor by the
            // reflected call further down, not run here.
            Object[] executorArgs = Reflect.args((Runnable) () -> {
                try {
                    long taskKey = 13236438723131L;
                    // Three arguments are unpacked from one long: bits 56 to 63 become packedByte,
                    // bits 24 to 55 become packedInt (shift left 8 drops the top byte, unsigned
                    // shift right 32 keeps the next 32 bits), and bits 0 to 23 become packedShort.
                    long packed = taskKey ^ 0xbeed38762e8L;
                    int packedByte = (int) (packed >>> 56);
                    int packedInt = (int) (packed << 8 >>> 32);
                    int packedShort = (int) (packed << 40 >>> 40);
                    try {
                        // packedByte ranges over 0 to 255, so the byte cast turns 128 to 255 into
                        // negative values. The same unpacking and cast are used by the other async
                        // methods.
                        Object[] sourceArgs = Reflect.args((byte) packedByte, packedInt, packedShort);
                        Method sourceMethod = Reflect.method(7642092891323906673L, taskKey);
                        Object source;
                        try {
                            // InvocationTargetException is unwrapped so that the enclosing catch
                            // sees the exception the target method actually threw, not the
                            // reflection wrapper. Every reflected call in this class follows this
                            // pattern.
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] usersArgs = Reflect.noArgs();
                        Method usersMethod = Reflect.method(7642137799307546257L, taskKey);
                        Object users;
                        try {
                            // A no-arg method is invoked on the object from the previous step, so
                            // that step must return a non-null receiver, or invoke throws
                            // NullPointerException and control passes to the fallback branch.
                            users = usersMethod.invoke(source, usersArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = Reflect.args(users);
                        Method completeMethod = Reflect.method(7642600271718019559L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = Reflect.noArgs();
                        Method fallbackMethod = Reflect.method(7644346824740686785L, taskKey);
                        Object fallback;
                        try {
                            fallback = fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = Reflect.args(fallback);
                        Method completeMethod = Reflect.method(7642600271718019559L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The executor method uses the outer callKey, not taskKey; each Reflect lookup pairs
            // an id with the key of the code that contains it.
            Method executeMethod = Reflect.method(8159313172323246614L, callKey);
            try {
                executeMethod.invoke(executor, executorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The wrapped Promise is given a supplier that returns the list from another reflected
            // static call. Promise.withFallback decides when that supplier is used.
            return Promise.withFallback(future, () -> {
                try {
                    long fallbackKey = 138614959991006L;
                    Object[] fallbackArgs = Reflect.noArgs();
                    Method fallbackMethod = Reflect.method(7562492616697497892L, fallbackKey);
                    try {
                        return (List) fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Starts a login with the flag set to true on the application executor and resolves to the
     * resulting FeedbackData, or to an error Result. userRef and progressListener are passed
     * through to loginService.login unchanged.
     */
    @NotNull
    public Promise<Result<FeedbackData>> loadStateAsync(@Nullable com.jetbrains.x.x.j userRef, @NotNull ProgressListener progressListener) {
        try {
            long callKey = 109892060357339L;
            // Always completed with an Outcome: the one from the login, or one carrying
            // Result.error when anything before or during the login throws.
            CompletableFuture<Outcome<SessionHolder>> future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executorArgs = Reflect.args((Runnable) () -> {
                try {
                    long taskKey = 4771059606688L;
                    long packed = taskKey ^ 0x3b1d3ed2c73L;
                    int packedByte = (int) (packed >>> 56);
                    int packedInt = (int) (packed << 8 >>> 32);
                    int packedShort = (int) (packed << 40 >>> 40);
                    // A second key, derived from taskKey by XOR, is the only argument for the
                    // reflected client-id lookup.
                    long clientIdKey = taskKey ^ 0x5bdd06004b8bL;
                    try {
                        Object[] infoArgs = Reflect.args((byte) packedByte, packedInt, packedShort);
                        Method infoMethod = Reflect.method(2636051234994025706L, taskKey);
                        com.jetbrains.crypto.H info;
                        try {
                            // The static call returns the object from which the four string fields
                            // below are read, one no-arg method each, in a fixed order that must
                            // match login's parameter order.
                            info = (com.jetbrains.crypto.H) infoMethod.invoke(null, infoArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] clientIdArgs = Reflect.args(clientIdKey);
                        Method clientIdMethod = Reflect.method(2636230880954275144L, taskKey);
                        String clientId;
                        try {
                            clientId = (String) clientIdMethod.invoke(null, clientIdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = Reflect.noArgs();
                        Method firstMethod = Reflect.method(2636296761736251620L, taskKey);
                        String firstField;
                        try {
                            firstField = (String) firstMethod.invoke(info, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = Reflect.noArgs();
                        Method secondMethod = Reflect.method(2636366656316649622L, taskKey);
                        String secondField;
                        try {
                            secondField = (String) secondMethod.invoke(info, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = Reflect.noArgs();
                        Method thirdMethod = Reflect.method(2636481415154702650L, taskKey);
                        String thirdField;
                        try {
                            thirdField = (String) thirdMethod.invoke(info, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = Reflect.noArgs();
                        Method fourthMethod = Reflect.method(2636554215968170289L, taskKey);
                        String fourthField;
                        try {
                            fourthField = (String) fourthMethod.invoke(info, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The flag true is the only argument that differs from refreshAsync.
                        // this::applyState lets the login push its SessionHolder into this store,
                        // updating the field and Prefs, before the future completes.
                        Outcome<SessionHolder> outcome = loginService.login(clientId, firstField, secondField, thirdField, true, fourthField, userRef, this::applyState, progressListener);
                        // get() is reached only when isDone is true, because of short-circuiting.
                        // Outcomes that are unfinished or unsuccessful are disposed but still
                        // passed to the future below.
                        if (!outcome.isDone() || !outcome.get().succeeded()) {
                            outcome.dispose();
                        }
                        Object[] completeArgs = Reflect.args(outcome);
                        Method completeMethod = Reflect.method(2635995751345569660L, taskKey);
                        try {
                            ((Boolean) completeMethod.invoke(future, completeArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // A failure becomes a completed future rather than an exception, so
                        // callers see it as an error Result; the second part of the Outcome is
                        // null.
                        Object[] completeArgs = Reflect.args(new Outcome(Result.error(failure), null));
                        Method completeMethod = Reflect.method(2635995751345569660L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method executeMethod = Reflect.method(-6706186743119547965L, callKey);
            try {
                executeMethod.invoke(executor, executorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The outcome's Result is lifted into the Promise, and then each SessionHolder is
            // mapped to its state. A null holder maps to a null state instead of throwing.
            return Promise.flatten(Promise.flatten(future, Result::ok), result -> result.map(holder -> holder == null ? null : holder.getState()));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same steps as loadStateAsync, except that the login flag is false, the outcome is not
     * disposed, and it is mapped to FeedbackData before the future is completed.
     */
    @NotNull
    public Promise<Outcome<FeedbackData>> refreshAsync(@Nullable com.jetbrains.x.x.j userRef, @NotNull ProgressListener progressListener) {
        try {
            long callKey = 138567491616371L;
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executorArgs = Reflect.args((Runnable) () -> {
                try {
                    long taskKey = 14342109878943L;
                    long packed = taskKey ^ 0xaec42e0524cL;
                    int packedByte = (int) (packed >>> 56);
                    int packedInt = (int) (packed << 8 >>> 32);
                    int packedShort = (int) (packed << 40 >>> 40);
                    // As in loadStateAsync, the client-id lookup takes a key derived from taskKey
                    // by XOR, here with a different constant.
                    long clientIdKey = taskKey ^ 0x5280970d35b4L;
                    try {
                        Object[] infoArgs = Reflect.args((byte) packedByte, packedInt, packedShort);
                        Method infoMethod = Reflect.method(6533082571566287573L, taskKey);
                        com.jetbrains.crypto.H info;
                        try {
                            info = (com.jetbrains.crypto.H) infoMethod.invoke(null, infoArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] clientIdArgs = Reflect.args(clientIdKey);
                        Method clientIdMethod = Reflect.method(6533262191758191479L, taskKey);
                        String clientId;
                        try {
                            clientId = (String) clientIdMethod.invoke(null, clientIdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstArgs = Reflect.noArgs();
                        Method firstMethod = Reflect.method(6532762297033570011L, taskKey);
                        String firstField;
                        try {
                            firstField = (String) firstMethod.invoke(info, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondArgs = Reflect.noArgs();
                        Method secondMethod = Reflect.method(6532832848208809641L, taskKey);
                        String secondField;
                        try {
                            secondField = (String) secondMethod.invoke(info, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdArgs = Reflect.noArgs();
                        Method thirdMethod = Reflect.method(6532929469399328517L, taskKey);
                        String thirdField;
                        try {
                            thirdField = (String) thirdMethod.invoke(info, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthArgs = Reflect.noArgs();
                        Method fourthMethod = Reflect.method(6533004843435040526L, taskKey);
                        String fourthField;
                        try {
                            fourthField = (String) fourthMethod.invoke(info, fourthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The map runs on the executor thread, and a null holder becomes a null
                        // FeedbackData. applyState has already received the holder through the
                        // callback by the time login returns its outcome.
                        Object[] completeArgs = Reflect.args(loginService.login(clientId, firstField, secondField, thirdField, false, fourthField, userRef, this::applyState, progressListener).map(holder -> holder == null ? null : holder.getState()));
                        Method completeMethod = Reflect.method(6533589973481374019L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // As in loadStateAsync, failures complete the future with an error Outcome
                        // instead of escaping the task.
                        Object[] completeArgs = Reflect.args(new Outcome(Result.error(failure), null));
                        Method completeMethod = Reflect.method(6533589973481374019L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method executeMethod = Reflect.method(9099183593787829611L, callKey);
            try {
                executeMethod.invoke(executor, executorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The fallback value is an Outcome holding Result.ok() and a null second part.
            return Promise.withFallback(future, () -> new Outcome<>(Result.ok(), null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Callback from login, possibly on an executor thread. A null holder or a null state returns
     * early, leaving both the field and Prefs unchanged.
     */
    private void applyState(SessionHolder holder) {
        if (holder == null) {
            return;
        }
        FeedbackData state = holder.getState();
        if (state == null) {
            return;
        }
        // The field is updated before Prefs is written, so readers may see the new state slightly
        // before it is stored.
        this.state = state;
        // The token comes from holder.tokenKey(); when it is null, saveState removes any stored
        // token, so the next loadState falls back to the email and user id.
        saveState(state.getUserId(), state.getEmail(), holder.tokenKey());
    }

    @Deprecated
    @NotNull
    public FeedbackData obtainUserId(String email, String secret) throws Exception {
        try {
            long callKey = 54643738715362L;
            // The request key is derived from callKey by XOR and sent as the third request
            // argument.
            long requestKey = callKey ^ 0x1d78f21de577L;
            // Called before the request is built, including on the null-email path.
            Bootstrap.ensure();
            IOException ioFailure = null;
            String message;
            // A null email skips the request entirely and ends in a plain Exception with a table
            // message.
            if (email == null) {
                message = decodeString(-1130216610 - -(char) -18261, -1130216610 - -20274, (int) callKey);
            } else {
                try {
                    // A null secret is sent as an empty string, so the request never receives null
                    // for it.
                    String value = secret == null ? "" : secret;
                    Object[] requestArgs = Reflect.args(email, value, requestKey);
                    Method requestMethod = Reflect.method(-6567809696415414916L, callKey);
                    ObtainUserIdResponse response;
                    try {
                        response = (ObtainUserIdResponse) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] codeArgs = Reflect.noArgs();
                    Method codeMethod = Reflect.method(-6569142394326875703L, callKey);
                    ResponseCode code;
                    try {
                        code = (ResponseCode) codeMethod.invoke(response, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The response code is compared by identity with a static field value read
                    // through Reflect, so a different instance with equal content would count as a
                    // failure.
                    if (code == (ResponseCode) Reflect.field(-6569086624827064894L, callKey).get(null)) {
                        Object[] userIdArgs = Reflect.noArgs();
                        Method userIdMethod = Reflect.method(-6567767456687612984L, callKey);
                        String userId;
                        try {
                            userId = (String) userIdMethod.invoke(response, userIdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (userId != null) {
                            // Passing a null token removes any stored token, so only the user id
                            // and email persist from this path.
                            saveState(userId, email, null);
                            FeedbackData obtained = FeedbackData.of(email, userId);
                            this.state = obtained;
                            return obtained;
                        }
                        // A success code with a null user id is still treated as a failure.
                        message = decodeString(-1130216610 - -(char) -18262, -1130216610 - -22909, (int) callKey);
                    } else {
                        Object[] errorArgs = Reflect.noArgs();
                        Method errorMethod = Reflect.method(-6567903485835968120L, callKey);
                        String errorText;
                        try {
                            errorText = (String) errorMethod.invoke(response, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Any other code produces a table message with the response's error text
                        // appended; a null text is appended as "null".
                        message = decodeString(-1130216610 - -(char) -18259, 1130216610 - 32722, (int) callKey) + errorText;
                    }
                } catch (IOException e) {
                    // Only this branch keeps the cause, so only IOExceptions are rethrown as
                    // IOException with the original attached.
                    ioFailure = e;
                    message = decodeString(-1130216610 - -(char) -18260, 1130216610 - 23961, (int) callKey) + e.getMessage();
                } catch (com.jetbrains.crypto.Q e) {
                    message = decodeString(-1130216610 - -(char) -18257, 1130216610 - 20706, (int) callKey) + e.getMessage();
                }
            }
            // The branches either return or set message, so each path that reaches here throws.
            // The null-email, failure-code, null-user-id and com.jetbrains.crypto.Q paths throw a
            // plain Exception.
            if (ioFailure != null) {
                throw new IOException(message, ioFailure);
            }
            throw new Exception(message);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resets memory first and then removes all three Prefs entries, so a later loadState finds no
     * token, email or user id. The login service is left untouched.
     */
    public void clear() {
        this.state = FeedbackData.EMPTY;
        Prefs.remove(userIdKey());
        Prefs.remove(emailKey());
        Prefs.remove(tokenKey());
    }

    @Nullable
    private static String readEmailPref() {
        // A missing entry yields a null default, and decrypt maps null to null, so absence reads
        // as null instead of failing.
        return decrypt(Prefs.get(emailKey(), null));
    }

    @Nullable
    private static String readUserIdPref() {
        return decrypt(Prefs.get(userIdKey(), null));
    }

    @Nullable
    private static String readTokenPref() {
        return decrypt(Prefs.get(tokenKey(), null));
    }

    /**
     * Writes every field of one state at once. A null email or token removes its entry rather than
     * leaving a stale value from an earlier login.
     */
    private static void saveState(String userId, String email, String token) {
        // The user id is stored unconditionally; encrypt returns null for a null id.
        Prefs.put(userIdKey(), encrypt(userId));
        if (email != null) {
            Prefs.put(emailKey(), encrypt(email));
        } else {
            Prefs.remove(emailKey());
        }
        if (token != null) {
            Prefs.put(tokenKey(), encrypt(token));
            return;
        }
        Prefs.remove(tokenKey());
    }

    /**
     * Each call goes through decodeString, so only the first call decodes and later calls return
     * the cached name. The three key methods must return distinct names, or the fields would
     * overwrite one another.
     */
    private static String userIdKey() {
        return decodeString(110360940 + (char) -13210, -110360940 + -(char) -24438, (int) 55083065974076L);
    }

    private static String emailKey() {
        return decodeString(371714520 + (char) -21801, 371714520 + (char) -5576, (int) 13233166011458L);
    }

    private static String tokenKey() {
        return decodeString(129103950 - 9027, 129103950 - 24064, (int) 133998813744615L);
    }

    /**
     * Encoding order: UTF-8 bytes, then XOR with key, then the coder's encode method, then the
     * result read back as a UTF-8 string. decrypt applies the reverse steps in reverse order, so
     * changing either method alone breaks every stored value.
     */
    private static String encrypt(String value) {
        try {
            long callKey = 103462350140562L;
            if (value == null) {
                return null;
            }
            Object[] coderArgs = Reflect.noArgs();
            // The coder comes from a no-arg static call on each invocation; nothing is kept
            // between calls.
            Method coderMethod = Reflect.method(-5428146690359542720L, callKey);
            Object coder;
            try {
                coder = coderMethod.invoke(null, coderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // getBytes returns a new array, so the in-place XOR changes no shared data.
            Object[] encodeArgs = Reflect.args(xorWithKey(value.getBytes(charset)));
            Method encodeMethod = Reflect.method(-5428355770909201582L, callKey);
            byte[] encoded;
            try {
                encoded = (byte[]) encodeMethod.invoke(coder, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The coder's output is turned into a string with the same charset, so it must survive
            // a UTF-8 round trip for decrypt to recover the bytes.
            return new String(encoded, charset);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Package-private so other classes in the package can read values stored by this class. A
     * value the coder cannot decode escapes through sneakyThrow, which makes loadState and the
     * constructor throw.
     */
    static String decrypt(String value) {
        try {
            long callKey = 3232661189806L;
            if (value == null) {
                return null;
            }
            Object[] coderArgs = Reflect.noArgs();
            Method coderMethod = Reflect.method(3790145921943774645L, callKey);
            Object coder;
            try {
                coder = coderMethod.invoke(null, coderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decoding runs before XOR, the mirror of encrypt, where XOR runs before encoding.
            Object[] decodeArgs = Reflect.args(value.getBytes(charset));
            Method decodeMethod = Reflect.method(3790098748743113678L, callKey);
            byte[] decoded;
            try {
                decoded = (byte[]) decodeMethod.invoke(coder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(xorWithKey(decoded), charset);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // XORs the bytes in place with the repeating key and returns the same array
    private static byte[] xorWithKey(byte[] array) {
        // XOR is its own inverse, so this one routine serves both encrypt and decrypt. For
        // example, 0x41 XOR 0x0F gives 0x4E, and XOR again with 0x0F gives 0x41.
        byte[] keyBytes = key;
        for (int index = 0; index < array.length; index++) {
            // The key repeats by modulo: with a 3-byte key, array index 4 uses key byte 1.
            array[index] ^= keyBytes[index % keyBytes.length];
        }
        return array;
    }

    // Decodes an entry of the packed string table once and caches it
    private static String decodeString(int indexPart, int keyPart, int salt) {
        // Only the low 16 bits are kept, and the result must fall in 0 to 20 to index the 21-entry
        // tables, or the array access throws.
        int index = (indexPart ^ salt ^ 0x58eb) & 0xffff;
        if (cache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int offset;
            // The low 8 bits of the entry's first encoded char choose one of 256 offsets; that
            // char is itself decoded later in the loop.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 35;
                    break;
                case 1:
                    offset = 118;
                    break;
                case 2:
                    offset = 188;
                    break;
                case 3:
                    offset = 119;
                    break;
                case 4:
                    offset = 1;
                    break;
                case 5:
                    offset = 194;
                    break;
                case 6:
                    offset = 100;
                    break;
                case 7:
                    offset = 235;
                    break;
                case 8:
                    offset = 252;
                    break;
                case 9:
                    offset = 163;
                    break;
                case 10:
                    offset = 227;
                    break;
                case 11:
                    offset = 102;
                    break;
                case 12:
                    offset = 77;
                    break;
                case 13:
                    offset = 239;
                    break;
                case 14:
                    offset = 24;
                    break;
                case 15:
                    offset = 231;
                    break;
                case 16:
                    offset = 247;
                    break;
                case 17:
                    offset = 254;
                    break;
                case 18:
                    offset = 126;
                    break;
                case 19:
                    offset = 124;
                    break;
                case 20:
                    offset = 216;
                    break;
                case 21:
                    offset = 172;
                    break;
                case 22:
                    offset = 148;
                    break;
                case 23:
                    offset = 46;
                    break;
                case 24:
                    offset = 74;
                    break;
                case 25:
                    offset = 189;
                    break;
                case 26:
                    offset = 157;
                    break;
                case 27:
                    offset = 159;
                    break;
                case 28:
                    offset = 58;
                    break;
                case 29:
                    offset = 178;
                    break;
                case 30:
                    offset = 71;
                    break;
                case 31:
                    offset = 234;
                    break;
                case 32:
                    offset = 87;
                    break;
                case 33:
                    offset = 11;
                    break;
                case 34:
                    offset = 179;
                    break;
                case 35:
                    offset = 8;
                    break;
                case 36:
                    offset = 212;
                    break;
                case 37:
                    offset = 140;
                    break;
                case 38:
                    offset = 55;
                    break;
                case 39:
                    offset = 183;
                    break;
                case 40:
                    offset = 44;
                    break;
                case 41:
                    offset = 196;
                    break;
                case 42:
                    offset = 219;
                    break;
                case 43:
                    offset = 16;
                    break;
                case 44:
                    offset = 90;
                    break;
                case 45:
                    offset = 155;
                    break;
                case 46:
                    offset = 198;
                    break;
                case 47:
                    offset = 68;
                    break;
                case 48:
                    offset = 181;
                    break;
                case 49:
                    offset = 238;
                    break;
                case 50:
                    offset = 255;
                    break;
                case 51:
                    offset = 150;
                    break;
                case 52:
                    offset = 237;
                    break;
                case 53:
                    offset = 7;
                    break;
                case 54:
                    offset = 161;
                    break;
                case 55:
                    offset = 99;
                    break;
                case 56:
                    offset = 138;
                    break;
                case 57:
                    offset = 158;
                    break;
                case 58:
                    offset = 202;
                    break;
                case 59:
                    offset = 51;
                    break;
                case 60:
                    offset = 45;
                    break;
                case 61:
                    offset = 109;
                    break;
                case 62:
                    offset = 107;
                    break;
                case 63:
                    offset = 248;
                    break;
                case 64:
                    offset = 156;
                    break;
                case 65:
                    offset = 217;
                    break;
                case 66:
                    offset = 152;
                    break;
                case 67:
                    offset = 59;
                    break;
                case 68:
                    offset = 112;
                    break;
                case 69:
                    offset = 32;
                    break;
                case 70:
                    offset = 175;
                    break;
                case 71:
                    offset = 95;
                    break;
                case 72:
                    offset = 132;
                    break;
                case 73:
                    offset = 38;
                    break;
                case 74:
                    offset = 108;
                    break;
                case 75:
                    offset = 10;
                    break;
                case 76:
                    offset = 0;
                    break;
                case 77:
                    offset = 210;
                    break;
                case 78:
                    offset = 40;
                    break;
                case 79:
                    offset = 105;
                    break;
                case 80:
                    offset = 88;
                    break;
                case 81:
                    offset = 129;
                    break;
                case 82:
                    offset = 122;
                    break;
                case 83:
                    offset = 131;
                    break;
                case 84:
                    offset = 25;
                    break;
                case 85:
                    offset = 15;
                    break;
                case 86:
                    offset = 139;
                    break;
                case 87:
                    offset = 180;
                    break;
                case 88:
                    offset = 50;
                    break;
                case 89:
                    offset = 190;
                    break;
                case 90:
                    offset = 92;
                    break;
                case 91:
                    offset = 49;
                    break;
                case 92:
                    offset = 147;
                    break;
                case 93:
                    offset = 79;
                    break;
                case 94:
                    offset = 85;
                    break;
                case 95:
                    offset = 13;
                    break;
                case 96:
                    offset = 246;
                    break;
                case 97:
                    offset = 141;
                    break;
                case 98:
                    offset = 144;
                    break;
                case 99:
                    offset = 14;
                    break;
                case 100:
                    offset = 60;
                    break;
                case 101:
                    offset = 243;
                    break;
                case 102:
                    offset = 86;
                    break;
                case 103:
                    offset = 23;
                    break;
                case 104:
                    offset = 82;
                    break;
                case 105:
                    offset = 89;
                    break;
                case 106:
                    offset = 242;
                    break;
                case 107:
                    offset = 4;
                    break;
                case 108:
                    offset = 114;
                    break;
                case 109:
                    offset = 93;
                    break;
                case 110:
                    offset = 195;
                    break;
                case 111:
                    offset = 17;
                    break;
                case 112:
                    offset = 135;
                    break;
                case 113:
                    offset = 218;
                    break;
                case 114:
                    offset = 137;
                    break;
                case 115:
                    offset = 209;
                    break;
                case 116:
                    offset = 22;
                    break;
                case 117:
                    offset = 244;
                    break;
                case 118:
                    offset = 2;
                    break;
                case 119:
                    offset = 174;
                    break;
                case 120:
                    offset = 220;
                    break;
                case 121:
                    offset = 153;
                    break;
                case 122:
                    offset = 26;
                    break;
                case 123:
                    offset = 113;
                    break;
                case 124:
                    offset = 232;
                    break;
                case 125:
                    offset = 120;
                    break;
                case 126:
                    offset = 191;
                    break;
                case 127:
                    offset = 203;
                    break;
                case 128:
                    offset = 9;
                    break;
                case 129:
                    offset = 106;
                    break;
                case 130:
                    offset = 249;
                    break;
                case 131:
                    offset = 165;
                    break;
                case 132:
                    offset = 213;
                    break;
                case 133:
                    offset = 162;
                    break;
                case 134:
                    offset = 43;
                    break;
                case 135:
                    offset = 56;
                    break;
                case 136:
                    offset = 199;
                    break;
                case 137:
                    offset = 29;
                    break;
                case 138:
                    offset = 136;
                    break;
                case 139:
                    offset = 133;
                    break;
                case 140:
                    offset = 228;
                    break;
                case 141:
                    offset = 226;
                    break;
                case 142:
                    offset = 200;
                    break;
                case 143:
                    offset = 143;
                    break;
                case 144:
                    offset = 75;
                    break;
                case 145:
                    offset = 19;
                    break;
                case 146:
                    offset = 182;
                    break;
                case 147:
                    offset = 222;
                    break;
                case 148:
                    offset = 52;
                    break;
                case 149:
                    offset = 66;
                    break;
                case 150:
                    offset = 20;
                    break;
                case 151:
                    offset = 42;
                    break;
                case 152:
                    offset = 67;
                    break;
                case 153:
                    offset = 206;
                    break;
                case 154:
                    offset = 64;
                    break;
                case 155:
                    offset = 123;
                    break;
                case 156:
                    offset = 103;
                    break;
                case 157:
                    offset = 128;
                    break;
                case 158:
                    offset = 96;
                    break;
                case 159:
                    offset = 5;
                    break;
                case 160:
                    offset = 3;
                    break;
                case 161:
                    offset = 211;
                    break;
                case 162:
                    offset = 221;
                    break;
                case 163:
                    offset = 168;
                    break;
                case 164:
                    offset = 27;
                    break;
                case 165:
                    offset = 37;
                    break;
                case 166:
                    offset = 33;
                    break;
                case 167:
                    offset = 204;
                    break;
                case 168:
                    offset = 184;
                    break;
                case 169:
                    offset = 146;
                    break;
                case 170:
                    offset = 78;
                    break;
                case 171:
                    offset = 186;
                    break;
                case 172:
                    offset = 80;
                    break;
                case 173:
                    offset = 125;
                    break;
                case 174:
                    offset = 94;
                    break;
                case 175:
                    offset = 91;
                    break;
                case 176:
                    offset = 142;
                    break;
                case 177:
                    offset = 116;
                    break;
                case 178:
                    offset = 185;
                    break;
                case 179:
                    offset = 229;
                    break;
                case 180:
                    offset = 6;
                    break;
                case 181:
                    offset = 193;
                    break;
                case 182:
                    offset = 21;
                    break;
                case 183:
                    offset = 149;
                    break;
                case 184:
                    offset = 207;
                    break;
                case 185:
                    offset = 171;
                    break;
                case 186:
                    offset = 62;
                    break;
                case 187:
                    offset = 251;
                    break;
                case 188:
                    offset = 201;
                    break;
                case 189:
                    offset = 65;
                    break;
                case 190:
                    offset = 224;
                    break;
                case 191:
                    offset = 111;
                    break;
                case 192:
                    offset = 160;
                    break;
                case 193:
                    offset = 12;
                    break;
                case 194:
                    offset = 31;
                    break;
                case 195:
                    offset = 104;
                    break;
                case 196:
                    offset = 167;
                    break;
                case 197:
                    offset = 225;
                    break;
                case 198:
                    offset = 230;
                    break;
                case 199:
                    offset = 98;
                    break;
                case 200:
                    offset = 208;
                    break;
                case 201:
                    offset = 70;
                    break;
                case 202:
                    offset = 173;
                    break;
                case 203:
                    offset = 34;
                    break;
                case 204:
                    offset = 18;
                    break;
                case 205:
                    offset = 223;
                    break;
                case 206:
                    offset = 101;
                    break;
                case 207:
                    offset = 192;
                    break;
                case 208:
                    offset = 130;
                    break;
                case 209:
                    offset = 176;
                    break;
                case 210:
                    offset = 115;
                    break;
                case 211:
                    offset = 245;
                    break;
                case 212:
                    offset = 61;
                    break;
                case 213:
                    offset = 170;
                    break;
                case 214:
                    offset = 164;
                    break;
                case 215:
                    offset = 241;
                    break;
                case 216:
                    offset = 250;
                    break;
                case 217:
                    offset = 30;
                    break;
                case 218:
                    offset = 72;
                    break;
                case 219:
                    offset = 197;
                    break;
                case 220:
                    offset = 121;
                    break;
                case 221:
                    offset = 110;
                    break;
                case 222:
                    offset = 63;
                    break;
                case 223:
                    offset = 169;
                    break;
                case 224:
                    offset = 145;
                    break;
                case 225:
                    offset = 39;
                    break;
                case 226:
                    offset = 41;
                    break;
                case 227:
                    offset = 69;
                    break;
                case 228:
                    offset = 253;
                    break;
                case 229:
                    offset = 127;
                    break;
                case 230:
                    offset = 233;
                    break;
                case 231:
                    offset = 84;
                    break;
                case 232:
                    offset = 47;
                    break;
                case 233:
                    offset = 97;
                    break;
                case 234:
                    offset = 177;
                    break;
                case 235:
                    offset = 57;
                    break;
                case 236:
                    offset = 154;
                    break;
                case 237:
                    offset = 151;
                    break;
                case 238:
                    offset = 36;
                    break;
                case 239:
                    offset = 73;
                    break;
                case 240:
                    offset = 214;
                    break;
                case 241:
                    offset = 117;
                    break;
                case 242:
                    offset = 28;
                    break;
                case 243:
                    offset = 83;
                    break;
                case 244:
                    offset = 236;
                    break;
                case 245:
                    offset = 134;
                    break;
                case 246:
                    offset = 48;
                    break;
                case 247:
                    offset = 205;
                    break;
                case 248:
                    offset = 54;
                    break;
                case 249:
                    offset = 81;
                    break;
                case 250:
                    offset = 76;
                    break;
                case 251:
                    offset = 215;
                    break;
                case 252:
                    offset = 53;
                    break;
                case 253:
                    offset = 240;
                    break;
                case 254:
                    offset = 166;
                    break;
                default:
                    offset = 187;
                    break;
            }
            // Two 8-bit keys are taken from keyPart XOR salt: the low byte for even positions and
            // the second byte for odd ones.
            int keyBits = keyPart ^ salt;
            // The offset is subtracted and wrapped into 0 to 255. For example, a low byte of 10
            // with offset 35 gives -25, which becomes 231.
            int evenKey = (keyBits & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each position's key depends on every earlier decoded char of the same parity, so an
            // entry must be decoded from its first char onward and cannot be decoded in pieces.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3, for example 1
                    // becomes 32. The decoded char is then mixed in, and the final mask keeps the
                    // key to 8 bits even for chars above 0xff.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored before returning, so each later call with the same index skips decoding and
            // returns this interned instance.
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at run time and checked exceptions pass through
        // undeclared. The RuntimeException return type lets callers write throw sneakyThrow(t) to
        // satisfy flow analysis, although the method never returns.
        throw (T) thrown;
    }
}
