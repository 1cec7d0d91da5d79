/*
 * Shows IDE balloon notifications and schedules IDE work. A notification's content string can be
 * an XML document whose root name, child names and level words are compared with strings taken
 * from a table decoded on demand. Each recognised action entry becomes a link button. The other
 * methods run tasks on the application executors, retrying every 3000 ms until the application has
 * started, or run a task on the event dispatch thread and report whether it ran. Many collection,
 * executor and holder calls go through Method objects returned by ReflectionBridge.resolveMethod
 * for a numeric id and a key. The branch flags in these methods all come from the static state
 * field, which the static initializer sets to zero.
 */
package com.belrivio.util;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.example.license.ActionInfo;
import com.example.license.Labeled;
import com.example.license.LogLevel;
import com.example.license.ReflectionBridge;
import com.jetbrains.crypto.Holder;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

/**
 * Has only static members, so the state field and both string tables are shared by every caller in
 * the process.
 */
public final class NotificationUtil {
    /**
     * Read through getState and controlFlag by the methods below, which use the result to pick
     * branches. The static initializer sets it to 0, and setState can change it later.
     */
    private static int state;
    /**
     * Holds 19 encoded entries, in the order the static initializer produced them; decodeString
     * reads an entry by index and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A slot stays null until decodeString first decodes that
     * index, and then keeps that first result for good.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table that decodeString reads from.
    static {
        // The table has exactly 19 slots, so the two data blocks together must not yield more than
        // 19 chunks, or the store into strings throws.
        String[] strings = new String[19];
        int count = 0;
        // Runs before any other static use of the class, so every method sees state 0 (getState 0,
        // controlFlag 94) unless setState is called afterwards.
        setState(0);
        // Each block is a series of chunks. The first chunk's length is given in code; after each
        // chunk comes one char holding the length of the next chunk.
        String data = "Z\247A\242\377\201\316\323T\016\017\021s\012\013[<LE\325\202\344\363\211\252\220\343F\361\007\031^\201h!\332D\007S5\004\016\246(!\004\221\215\241\025\005\346mZ\030\362\005\343\014\326\313\371\007L\371s\005V\300\241\004\014D\262]\007\315:\2218\312\200\340\006\222,z\372\267\330\004w\234}7\004\320\013\204W";
        int dataLength = "Z\247A\242\377\201\316\323T\016\017\021s\012\013[<LE\325\202\344\363\211\252\220\343F\361\007\031^\201h!\332D\007S5\004\016\246(!\004\221\215\241\025\005\346mZ\030\362\005\343\014\326\313\371\007L\371s\005V\300\241\004\014D\262]\007\315:\2218\312\200\340\006\222,z\372\267\330\004w\234}7\004\320\013\204W"
                .length();
        int chunkLength = 11;
        // Starts at -1 because the loop increments before reading. For later chunks the same
        // increment steps over the length char that was just read.
        int position = -1;
        // Key shared by all chunks of the current block; the second block switches it to 104.
        int chunkKey = 110;
        boolean lastBlock = false;

        while (true) {
            position++;
            // Takes the chunk as a char array so it can be changed in place before it becomes a
            // String.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;

            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, so chars 0,
                // 7, 14 and so on use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 110;
                        break;
                }

                // Each char is XORed with chunkKey ^ mask. For example, in the first block at
                // index 0 that is 110 ^ 45 = 67; at index 6 it is 110 ^ 110 = 0, so that char
                // stays as it is.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);

            // Entries are stored in decode order, which is the index decodeString later asks for;
            // interning makes equal entries share one instance.
            strings[count++] = new String(chars).intern();
            // Moves position onto the length char that follows the chunk. If that char is inside
            // the data, it sets the next chunk length, and the next pass's increment skips it.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            // Only ends after the second block is used up; the first time the first block runs
            // out, control falls through to load the second block.
            if (lastBlock) {
                break;
            }

            // The second block is read as one chunk of 39 chars with key 104. The position and
            // length are reset so the same loop handles it.
            data = "mD\023V0l7v\015_W+8&7R\036]d.\177eV\021@d/g)[\032Kmb(k\031Q\027";
            dataLength = "mD\023V0l7v\015_W+8&7R\036]d.\177eV\021@d/g)[\032Kmb(k\031Q\027"
                    .length();
            chunkLength = 39;
            position = -1;
            chunkKey = 104;
            lastBlock = true;
        }

        encodedStrings = strings;
        // Starts with all 19 slots null; decodeString fills them lazily.
        decodedStrings = new String[19];
    }

    /**
     * Sets forward and backward focus traversal on the given text area to key sets built from two
     * decoded key-stroke strings. Each set is the Set returned by a Method that ReflectionBridge
     * resolves for one fixed id, invoked with a null target and the key stroke as its only
     * argument.
     */
    public static void applyFocusTraversalKeys(long key, final JTextArea notificationTextArea) {
        try {
            // The long key is narrowed to its low 32 bits for decodeString. The decoded text goes
            // to KeyStroke.getKeyStroke(String) and is wrapped into an argument array for the
            // reflective call.
            Object[] arg = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1159707360 - 10036, -1159707360 - -10439, (int) key)));
            // The Method depends on both the fixed id and the caller's key, so a different key can
            // resolve a different method.
            Method singletonMethod = ReflectionBridge.resolveMethod(525997119956960331L, key);
            Set forwardKeys = null;

            try {
                forwardKeys = (Set) singletonMethod.invoke(null, arg);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch sees the invoked method's own
                // exception, not an InvocationTargetException. Every reflective call in this class
                // follows this pattern.
                throw e.getTargetException();
            }

            // The resolved call's result is cast straight to Set; a result of any other type would
            // fail here with ClassCastException.
            notificationTextArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
            // Same steps for the backward set: another table entry, and the same method id
            // resolved again with the same key.
            arg = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(1159707360 - 10035, -1159707360 - 4341, (int) key)));
            singletonMethod = ReflectionBridge.resolveMethod(525997119956960331L, key);
            Set backwardKeys = null;

            try {
                backwardKeys = (Set) singletonMethod.invoke(null, arg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            notificationTextArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without wrapping, so callers get the
            // original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a notification from a title and a content string, where the content is first tried as
     * an XML payload. The key is split into three parts and passed to parseNotification, which
     * puts it back together to select table entries and methods. Display itself happens later on
     * the event dispatch thread.
     */
    public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long key, NotificationType type) {
        // The key is XORed with a constant, then split into bits 56 to 63 (keyHigh), bits 24 to 55
        // (keyMid) and the low 24 bits (keyLow). For key 0 the mixed value is 0x4488790f21c6,
        // giving keyHigh 0, keyMid 0x448879 and keyLow 0x0f21c6.
        long mixedKey = key ^ 0x4488790f21c6L;
        byte keyHigh = (byte) (mixedKey >>> 56);
        int keyMid = (int) (mixedKey << 8 >>> 32);
        int keyLow = (int) (mixedKey << 40 >>> 40);
        // Uses getState directly, so with the default state 0 the flag is 0 here, while
        // controlFlag inside the lambda returns 94.
        int flag = getState();
        // The content string is also the XML source. When it does not parse, has a different root,
        // or lacks required children, parseNotification returns null.
        Labeled parsed = parseNotification(title, keyHigh, keyMid, content, keyLow);
        // When the content is not a recognised payload, the title, content and type are shown as
        // given, and the function returns the notification unchanged.
        if (flag == 0 && parsed == null) {
            showNotificationWithAction(title, content, type, notification -> notification);
            return;
        }

        LogLevel level = parsed.getLevel();
        String parsedTitle = parsed.getTitle();
        String parsedContent = parsed.getContent();
        // With flag 0, a payload without a recognised level keeps the caller's type, while ERR,
        // WARN or INFO replace it with that level's NotificationType.
        NotificationType shownType = flag == 0 && level == null ? type : level.toNotificationType();

        // This function runs later, when the deferred request is carried out. It adds one action
        // per parsed entry to the notification it gets and returns that notification.
        showNotificationWithAction(parsedTitle, parsedContent, shownType, notification -> {
            try {
                // A fixed key is used inside the lambda instead of the caller's key, so the
                // methods resolved for iterating the actions do not depend on the key passed in.
                long lookupKey = 101720759294085L;
                // Under state 0 this is 94, so the loop below adds every action. A result of 0
                // would return right after the first one.
                int flagValue = controlFlag();
                Collection actions = parsed.getActions();
                Object[] iteratorArgs = ReflectionBridge.noArgs();
                // The Method resolved here is invoked on the parsed action collection, and its
                // result is cast to Iterator; the two ids below are then used for the
                // hasNext-style and next-style steps.
                Method iteratorMethod = ReflectionBridge.resolveMethod(6389319103763882590L, lookupKey);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                while (true) {
                    Object[] hasNextArgs = ReflectionBridge.noArgs();
                    Method hasNextMethod = ReflectionBridge.resolveMethod(6389247866463653620L, lookupKey);
                    boolean hasNext;
                    try {
                        // The result is unboxed from Boolean, so a resolved method returning null
                        // or another type would throw here.
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        break;
                    }

                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.resolveMethod(6389421402435900730L, lookupKey);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Each element must be an ActionInfo, since parseNotification only ever adds
                    // LinkActionInfo objects to this list.
                    ActionInfo action = (ActionInfo) next;
                    // Text and URL go in as a supplier and a runnable, so getText and getUrl run
                    // only when the platform asks for the label or the user picks the action,
                    // which then opens the URL in a browser.
                    Notification withAction = notification.addAction(NotificationAction.createSimple(() -> action.getText(),
                            () -> BrowserUtil.browse(action.getUrl())));
                    if (flagValue == 0) {
                        return withAction;
                    }
                }

                // Reached once the iterator has no more elements; an empty action collection
                // returns the notification with no actions added.
                return notification;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
    }

    /**
     * Parses the XML payload into a content object, or returns null when it does not match. The
     * root must have a given name; it needs a title child, a content child (when the flag is set),
     * an optional level child and an optional list of actions, each with a title and a link.
     */
    private static Labeled parseNotification(@NlsContexts.NotificationTitle String title, byte restoredHi, int restoredMid, String xml, int restoredLo) {
        // Reverses the split done in showNotification. The high byte is put back at bit 56, the
        // mid int's 32 bits at bits 24 to 55 and the low 24 bits at the bottom. For parts 0,
        // 0x448879 and 0x0f21c6 this gives 0x4488790f21c6 again.
        @NlsSafe long key = (long) restoredHi << 56 | (long) restoredMid << 32 >>> 8 | (long) restoredLo << 40 >>> 40;
        // Under state 0 this is 94. Every check below then takes its nonzero path: content is
        // required, levels are mapped, and all action entries are read.
        int flag = controlFlag();

        try {
            // Malformed or empty XML throws from JDOMUtil.load. The catch below turns that into
            // null, so showNotification falls back to the plain notification.
            Element root = JDOMUtil.load(xml);
            // A well-formed document whose root has a different name skips the whole body and
            // returns null at the end.
            if (decodeString(-162002520 - -(char) -8965, -162002520 - -(char) -24998, (int) key).equals(root.getName())) {
                Namespace namespace = root.getNamespace();
                // Child lookups pass the root's own namespace, so a payload with a default
                // namespace still matches. A missing title child yields null here and is not
                // rejected.
                String parsedTitle = root.getChildText(decodeString(-162002520 - -(char) -8966, -162002520 - -(char) -9762, (int) key), namespace);
                // The title text is only the starting value; with the flag set it is replaced by
                // the content child, and a missing content child rejects the payload.
                String parsedContent = parsedTitle;
                if (flag != 0) {
                    parsedContent = root.getChildText(decodeString(-162002520 - -(char) -8963, -162002520 - -(char) -12849, (int) key), namespace);
                    if (parsedContent == null) {
                        return null;
                    }
                }

                // The level child is optional. A missing one gives null, which matches none of the
                // three equals checks below, so the level ends as null.
                String levelText = root.getChildText(decodeString(-162002520 - -(char) -8964, 162002520 - (char) -4009, (int) key), namespace);
                LogLevel level;
                // Calls equals on the decoded entry, not on levelText, so a null levelText just
                // returns false instead of throwing.
                boolean matches = decodeString(-162002520 - -(char) -8961, 162002520 - (char) -16742, (int) key).equals(levelText);
                // Only three exact texts map to a level, first match wins in the order ERR, WARN,
                // INFO, and any other text gives null.
                if (flag == 0) {
                    level = null;
                } else if (matches) {
                    level = LogLevel.ERR;
                } else if (decodeString(-162002520 - -(char) -8962, -162002520 - -31512, (int) key).equals(levelText)) {
                    level = LogLevel.WARN;
                } else if (decodeString(-162002520 - -(char) -8959, -162002520 - -(char) -7687, (int) key).equals(levelText)) {
                    level = LogLevel.INFO;
                } else {
                    level = null;
                }

                // A missing actions element sends control straight to the empty-list branch below.
                Element actionsElement = root.getChild(decodeString(-162002520 - -(char) -8960, -162002520 - -(char) -29247, (int) key), namespace);
                List actions;
                // The labelled block lets the loop jump past the empty-list assignment once
                // actions has been filled.
                collect: {
                    if (actionsElement != null) {
                        actions = new ArrayList<>();
                        // Only children with one specific decoded name, in the root namespace,
                        // count as action entries; other children are ignored.
                        List children = actionsElement.getChildren(decodeString(-162002520 - -(char) -8957, 162002520 - (char) -13104, (int) key), namespace);
                        Object[] iteratorArgs = ReflectionBridge.noArgs();
                        Method iteratorMethod = ReflectionBridge.resolveMethod(8229219466910125995L, key);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // With a nonzero flag this repeats until the iterator runs out, and the
                        // break on hasNext false leaves the loop.
                        do {
                            Object[] hasNextArgs = ReflectionBridge.noArgs();
                            Method hasNextMethod = ReflectionBridge.resolveMethod(8226677148168168564L, key);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }

                            Object[] nextArgs = ReflectionBridge.noArgs();
                            Method nextMethod = ReflectionBridge.resolveMethod(8226920636273295290L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Element actionElement = (Element) next;
                            String actionTitle = actionElement.getChildText(decodeString(-162002520 - -(char) -8958,
                                    -162002520 - -(char) -3748, (int) key), namespace);
                            // With a zero flag the first entry ends collection at once, keeping
                            // the still-empty ArrayList.
                            if (flag == 0) {
                                break collect;
                            }

                            // Entries without a title child are skipped, not treated as errors.
                            if (actionTitle == null) {
                                continue;
                            }

                            String actionLink = actionElement.getChildText(decodeString(-162002520 - -(char) -8955,
                                    162002520 - (char) -15505, (int) key), namespace);
                            // An entry with a title but no link is dropped silently, so the list
                            // holds only entries that have both texts.
                            if (actionLink != null) {
                                // The new LinkActionInfo is added to actions through a resolved
                                // Method with this one object as its argument.
                                Object[] addArgs = ReflectionBridge.args(new LinkActionInfo(actionTitle, actionLink));
                                Method addMethod = ReflectionBridge.resolveMethod(8231670751301245349L, key);
                                try {
                                    addMethod.invoke(actions, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } while (flag != 0);

                        // After a normal end of the loop the filled list is kept; only the case
                        // with no actions element reaches the empty-list assignment.
                        if (flag != 0) {
                            break collect;
                        }
                    }

                    // Actions becomes whatever the Method resolved for this id returns when
                    // invoked with a null target and no arguments, cast to List.
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyListMethod = ReflectionBridge.resolveMethod(8225912917956023295L, key);
                    try {
                        actions = (List) emptyListMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // The caller's original title is passed alongside the parsed title and parsed
                // content, together with the level, which may be null, and the action list, which
                // may be empty.
                return new NotificationContent(level, parsedContent, title, parsedTitle, actions);
            }
        } catch (Throwable thrown) {
            // Any failure here, including a parse error or a failed reflective call, is reported
            // as null instead of being thrown.
            return null;
        }

        return null;
    }

    /**
     * The function receives the new notification and returns the one to show, so callers can add
     * actions before display.
     */
    public static void showNotificationWithAction(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, NotificationType type, Function<? super Notification, ? extends Notification> action) {
        // Returns at once; the notification is built and shown later on the event dispatch thread.
        runOnEventDispatch(new NotificationRequest(action, title, content, type));
    }

    public static void runOnEventDispatch(@NotNull ApplicationAction action) {
        // SwingUtilities.invokeLater queues the runner, so this never blocks and works from any
        // thread.
        SwingUtilities.invokeLater(new DeferredActionRunner(action));
    }

    /**
     * Runs a task on the application executor. If the application has not started yet, or there is
     * no application, it schedules itself to try again after 3000 ms. The three trailing
     * parameters are a split key, put back together the same way as in parseNotification.
     */
    public static void runInBackground(@NotNull Runnable task, byte decHi, int decMid, int decLo) {
        try {
            // The reassembled key only chooses which Method ReflectionBridge resolves for
            // scheduling and executing.
            long key = (long) decHi << 56 | (long) decMid << 32 >>> 8 | (long) decLo << 40 >>> 40;
            // Uses getState, so under state 0 the flag is 0 and the early return after scheduling
            // is taken.
            int flag = getState();

            // Both conditions lead to the retry path, so the task is never handed to the executor
            // before the application exists.
            if (!LoadingState.APP_STARTED.isOccurred() || ApplicationManager.getApplication() == null) {
                ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
                // The retry rebuilds a fixed key from an XOR of two constants and splits it into
                // the same three parts, so later attempts use that key and not the caller's.
                Runnable retry = () -> {
                    long retryKey = 0x319bb036de61L ^ 0x7b640d7fff1fL;
                    runInBackground(task, (byte) (retryKey >>> 56), (int) (retryKey << 8 >>> 32), (int) (retryKey << 40 >>> 40));
                };
                // The delay is 3000 ms, and retries keep repeating at that interval until the
                // application has started.
                Object[] scheduleArgs = ReflectionBridge.args(retry, 3000L, TimeUnit.MILLISECONDS);
                Method scheduleMethod = ReflectionBridge.resolveMethod(2394487165378094941L, key);
                try {
                    scheduleMethod.invoke(scheduler, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // With flag 0 the method ends after scheduling the retry; with a nonzero flag it
                // would also hand the task to the executor right away.
                if (flag == 0) {
                    return;
                }
            }

            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executeArgs = ReflectionBridge.args(task);
            // The task is passed as the only argument to the resolved Method on the shared
            // application executor, so it runs asynchronously on a pooled thread.
            Method executeMethod = ReflectionBridge.resolveMethod(2399292416447050342L, key);
            try {
                executeMethod.invoke(executor, executeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the runnable once the application has started. If it has not started, or there is no
     * application, it schedules a retry after 3000 ms. The byte and two ints are a split key,
     * reassembled as in parseNotification.
     */
    public static void runWhenAppStarted(@NotNull byte key, @NotNull Runnable runnable, int mask, int seedRaw) {
        try {
            long decodeKey = (long) key << 56 | (long) mask << 32 >>> 8 | (long) seedRaw << 40 >>> 40;
            // Uses controlFlag, so under state 0 the flag is 94, and a live application runs the
            // runnable right away.
            int flag = controlFlag();

            // Breaking out of this block leads to the retry scheduling below; returning inside it
            // means the runnable was run or handed to a listener.
            waitForStart: {
                if (!LoadingState.APP_STARTED.isOccurred()) {
                    break waitForStart;
                }

                Application application = ApplicationManager.getApplication();
                // With the default flag this path checks for a missing application before use and
                // runs the runnable at once if the application is not disposed.
                if (flag != 0) {
                    if (application == null) {
                        break waitForStart;
                    }

                    application = ApplicationManager.getApplication();
                    // A disposed application does not run the runnable here and falls through to
                    // the listener subscription instead.
                    if (!application.isDisposed()) {
                        runnable.run();
                        return;
                    }
                }

                // Connects to the application's message bus and registers an AppStartedListener
                // wrapping the runnable for AppLifecycleListener events. With a zero flag this is
                // the only path taken once started.
                application.getMessageBus().connect().subscribe(AppLifecycleListener.TOPIC, new AppStartedListener(runnable));
                return;
            }

            ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
            // Like runInBackground, the retry rebuilds a fixed key from two constants and calls
            // this method again with the same runnable.
            Runnable retry = () -> {
                long retryKey = 0x5d4a962460a2L ^ 0x2be7a320c17dL;
                runWhenAppStarted((byte) (retryKey >>> 56), runnable, (int) (retryKey << 8 >>> 32), (int) (retryKey << 40 >>> 40));
            };
            Object[] scheduleArgs = ReflectionBridge.args(retry, 3000L, TimeUnit.MILLISECONDS);
            Method scheduleMethod = ReflectionBridge.resolveMethod(-6801612802087032836L, decodeKey);
            try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the runnable on the event dispatch thread and waits for it to finish. It returns true
     * if it ran, and false if the application was in a modal state, in which case the runnable is
     * skipped. The byte and two ints are a split key that selects the Method used to read the
     * result.
     */
    public static boolean runOnEdtAndWait(byte keyHigh, Runnable runnable, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;

            // The holder starts at TRUE, so the result stays true whenever the modality check does
            // not reset it, including when there is no application.
            Holder result = new Holder<>(Boolean.TRUE);
            // invokeAndWaitIfNeeded runs the lambda directly when already on the event dispatch
            // thread and otherwise blocks until it has run, so the holder is final before it is
            // read below.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // A fixed key is used for the Methods resolved inside the lambda, separate
                    // from the caller's key.
                    long lookupKey = 54834788734242L;
                    int flag = controlFlag();
                    Application application = ApplicationManager.getApplication();
                    if (application != null) {
                        ModalityState nonModal = ModalityState.NON_MODAL;
                        Object[] modalityArgs = ReflectionBridge.noArgs();
                        // The Method resolved here is invoked on the application, and its result
                        // is cast to ModalityState for comparison with NON_MODAL.
                        Method modalityMethod = ReflectionBridge.resolveMethod(-7681079184965422851L, lookupKey);
                        ModalityState currentModality;
                        try {
                            currentModality = (ModalityState) modalityMethod.invoke(application, modalityArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // Outside the non-modal state the task is skipped and the result becomes false.
                        if (!nonModal.equals(currentModality)) {
                            Object[] setArgs = ReflectionBridge.args(Boolean.FALSE);
                            Method setMethod = ReflectionBridge.resolveMethod(-7680998527356815666L, lookupKey);
                            try {
                                setMethod.invoke(result, setArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // With the default controlFlag of 94 this returns without running the
                            // runnable. A zero flag would record false and still run it.
                            if (flag != 0) {
                                return;
                            }
                        }
                    }

                    // Runs when there is no application or the modality is NON_MODAL; its
                    // exceptions reach the catch below and are rethrown unchanged.
                    runnable.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            Object[] getArgs = ReflectionBridge.noArgs();
            // Reads the holder through a Method chosen by the caller's reassembled key, not the
            // fixed key used inside the lambda.
            Method getMethod = ReflectionBridge.resolveMethod(5214341756665326373L, key);
            Object value;
            try {
                value = getMethod.invoke(result, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value is unboxed, so a null from the resolved getter would throw
            // NullPointerException here.
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Changes the flags that every method here reads on its next call. The static initializer sets
     * 0; a nonzero value flips getState-based and controlFlag-based branches.
     */
    public static void setState(int s) {
        state = s;
    }

    /**
     * Unsynchronized read of the shared field.
     */
    public static int getState() {
        return state;
    }

    // Returns 94 while the state is zero, otherwise 0.
    public static int controlFlag() {
        // Reads through getState, so setState controls both kinds of flag used in this class.
        int state = getState();
        if (state == 0) {
            return 94;
        }
        return 0;
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private static String decodeString(final int mask, int decodeSeed, final int key) {
        // Only the low 16 bits of mask ^ key ^ 0xffff94a4 are kept. The result must fall in 0 to
        // 18, or the array access throws. decodeSeed has no part in choosing the slot.
        int index = (mask ^ key ^ 0xffff94a4) & 0xffff;
        // Decodes at most once per slot. Any later call with the same index gets the cached
        // string, even if it passes a different decodeSeed.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;

            // The low byte of the first encoded char picks a seed from a 256-way substitution
            // table, with 255 explicit cases and the default taking the rest. The first char is
            // decoded in the loop below as well.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 161;
                    break;
                case 1:
                    seed = 120;
                    break;
                case 2:
                    seed = 174;
                    break;
                case 3:
                    seed = 130;
                    break;
                case 4:
                    seed = 186;
                    break;
                case 5:
                    seed = 19;
                    break;
                case 6:
                    seed = 12;
                    break;
                case 7:
                    seed = 206;
                    break;
                case 8:
                    seed = 11;
                    break;
                case 9:
                    seed = 205;
                    break;
                case 10:
                    seed = 235;
                    break;
                case 11:
                    seed = 201;
                    break;
                case 12:
                    seed = 111;
                    break;
                case 13:
                    seed = 137;
                    break;
                case 14:
                    seed = 149;
                    break;
                case 15:
                    seed = 77;
                    break;
                case 16:
                    seed = 32;
                    break;
                case 17:
                    seed = 159;
                    break;
                case 18:
                    seed = 102;
                    break;
                case 19:
                    seed = 132;
                    break;
                case 20:
                    seed = 101;
                    break;
                case 21:
                    seed = 187;
                    break;
                case 22:
                    seed = 44;
                    break;
                case 23:
                    seed = 170;
                    break;
                case 24:
                    seed = 244;
                    break;
                case 25:
                    seed = 134;
                    break;
                case 26:
                    seed = 35;
                    break;
                case 27:
                    seed = 207;
                    break;
                case 28:
                    seed = 52;
                    break;
                case 29:
                    seed = 219;
                    break;
                case 30:
                    seed = 80;
                    break;
                case 31:
                    seed = 10;
                    break;
                case 32:
                    seed = 27;
                    break;
                case 33:
                    seed = 230;
                    break;
                case 34:
                    seed = 105;
                    break;
                case 35:
                    seed = 85;
                    break;
                case 36:
                    seed = 2;
                    break;
                case 37:
                    seed = 23;
                    break;
                case 38:
                    seed = 157;
                    break;
                case 39:
                    seed = 223;
                    break;
                case 40:
                    seed = 196;
                    break;
                case 41:
                    seed = 41;
                    break;
                case 42:
                    seed = 38;
                    break;
                case 43:
                    seed = 182;
                    break;
                case 44:
                    seed = 28;
                    break;
                case 45:
                    seed = 216;
                    break;
                case 46:
                    seed = 189;
                    break;
                case 47:
                    seed = 100;
                    break;
                case 48:
                    seed = 224;
                    break;
                case 49:
                    seed = 75;
                    break;
                case 50:
                    seed = 175;
                    break;
                case 51:
                    seed = 239;
                    break;
                case 52:
                    seed = 193;
                    break;
                case 53:
                    seed = 122;
                    break;
                case 54:
                    seed = 240;
                    break;
                case 55:
                    seed = 29;
                    break;
                case 56:
                    seed = 103;
                    break;
                case 57:
                    seed = 34;
                    break;
                case 58:
                    seed = 0;
                    break;
                case 59:
                    seed = 4;
                    break;
                case 60:
                    seed = 33;
                    break;
                case 61:
                    seed = 152;
                    break;
                case 62:
                    seed = 24;
                    break;
                case 63:
                    seed = 143;
                    break;
                case 64:
                    seed = 190;
                    break;
                case 65:
                    seed = 112;
                    break;
                case 66:
                    seed = 86;
                    break;
                case 67:
                    seed = 150;
                    break;
                case 68:
                    seed = 45;
                    break;
                case 69:
                    seed = 54;
                    break;
                case 70:
                    seed = 16;
                    break;
                case 71:
                    seed = 135;
                    break;
                case 72:
                    seed = 108;
                    break;
                case 73:
                    seed = 155;
                    break;
                case 74:
                    seed = 62;
                    break;
                case 75:
                    seed = 238;
                    break;
                case 76:
                    seed = 169;
                    break;
                case 77:
                    seed = 165;
                    break;
                case 78:
                    seed = 220;
                    break;
                case 79:
                    seed = 126;
                    break;
                case 80:
                    seed = 99;
                    break;
                case 81:
                    seed = 51;
                    break;
                case 82:
                    seed = 9;
                    break;
                case 83:
                    seed = 30;
                    break;
                case 84:
                    seed = 178;
                    break;
                case 85:
                    seed = 36;
                    break;
                case 86:
                    seed = 177;
                    break;
                case 87:
                    seed = 17;
                    break;
                case 88:
                    seed = 5;
                    break;
                case 89:
                    seed = 117;
                    break;
                case 90:
                    seed = 208;
                    break;
                case 91:
                    seed = 160;
                    break;
                case 92:
                    seed = 118;
                    break;
                case 93:
                    seed = 242;
                    break;
                case 94:
                    seed = 197;
                    break;
                case 95:
                    seed = 25;
                    break;
                case 96:
                    seed = 21;
                    break;
                case 97:
                    seed = 184;
                    break;
                case 98:
                    seed = 124;
                    break;
                case 99:
                    seed = 84;
                    break;
                case 100:
                    seed = 248;
                    break;
                case 101:
                    seed = 156;
                    break;
                case 102:
                    seed = 231;
                    break;
                case 103:
                    seed = 88;
                    break;
                case 104:
                    seed = 217;
                    break;
                case 105:
                    seed = 209;
                    break;
                case 106:
                    seed = 58;
                    break;
                case 107:
                    seed = 180;
                    break;
                case 108:
                    seed = 98;
                    break;
                case 109:
                    seed = 164;
                    break;
                case 110:
                    seed = 211;
                    break;
                case 111:
                    seed = 214;
                    break;
                case 112:
                    seed = 236;
                    break;
                case 113:
                    seed = 123;
                    break;
                case 114:
                    seed = 151;
                    break;
                case 115:
                    seed = 8;
                    break;
                case 116:
                    seed = 229;
                    break;
                case 117:
                    seed = 249;
                    break;
                case 118:
                    seed = 139;
                    break;
                case 119:
                    seed = 185;
                    break;
                case 120:
                    seed = 215;
                    break;
                case 121:
                    seed = 128;
                    break;
                case 122:
                    seed = 66;
                    break;
                case 123:
                    seed = 212;
                    break;
                case 124:
                    seed = 70;
                    break;
                case 125:
                    seed = 129;
                    break;
                case 126:
                    seed = 168;
                    break;
                case 127:
                    seed = 198;
                    break;
                case 128:
                    seed = 31;
                    break;
                case 129:
                    seed = 181;
                    break;
                case 130:
                    seed = 93;
                    break;
                case 131:
                    seed = 234;
                    break;
                case 132:
                    seed = 145;
                    break;
                case 133:
                    seed = 20;
                    break;
                case 134:
                    seed = 95;
                    break;
                case 135:
                    seed = 166;
                    break;
                case 136:
                    seed = 72;
                    break;
                case 137:
                    seed = 171;
                    break;
                case 138:
                    seed = 245;
                    break;
                case 139:
                    seed = 226;
                    break;
                case 140:
                    seed = 42;
                    break;
                case 141:
                    seed = 172;
                    break;
                case 142:
                    seed = 125;
                    break;
                case 143:
                    seed = 192;
                    break;
                case 144:
                    seed = 133;
                    break;
                case 145:
                    seed = 40;
                    break;
                case 146:
                    seed = 74;
                    break;
                case 147:
                    seed = 237;
                    break;
                case 148:
                    seed = 241;
                    break;
                case 149:
                    seed = 113;
                    break;
                case 150:
                    seed = 194;
                    break;
                case 151:
                    seed = 68;
                    break;
                case 152:
                    seed = 106;
                    break;
                case 153:
                    seed = 247;
                    break;
                case 154:
                    seed = 251;
                    break;
                case 155:
                    seed = 14;
                    break;
                case 156:
                    seed = 1;
                    break;
                case 157:
                    seed = 18;
                    break;
                case 158:
                    seed = 176;
                    break;
                case 159:
                    seed = 218;
                    break;
                case 160:
                    seed = 246;
                    break;
                case 161:
                    seed = 64;
                    break;
                case 162:
                    seed = 15;
                    break;
                case 163:
                    seed = 46;
                    break;
                case 164:
                    seed = 136;
                    break;
                case 165:
                    seed = 59;
                    break;
                case 166:
                    seed = 104;
                    break;
                case 167:
                    seed = 82;
                    break;
                case 168:
                    seed = 144;
                    break;
                case 169:
                    seed = 222;
                    break;
                case 170:
                    seed = 153;
                    break;
                case 171:
                    seed = 142;
                    break;
                case 172:
                    seed = 57;
                    break;
                case 173:
                    seed = 140;
                    break;
                case 174:
                    seed = 109;
                    break;
                case 175:
                    seed = 146;
                    break;
                case 176:
                    seed = 63;
                    break;
                case 177:
                    seed = 225;
                    break;
                case 178:
                    seed = 65;
                    break;
                case 179:
                    seed = 73;
                    break;
                case 180:
                    seed = 119;
                    break;
                case 181:
                    seed = 79;
                    break;
                case 182:
                    seed = 158;
                    break;
                case 183:
                    seed = 179;
                    break;
                case 184:
                    seed = 203;
                    break;
                case 185:
                    seed = 53;
                    break;
                case 186:
                    seed = 110;
                    break;
                case 187:
                    seed = 90;
                    break;
                case 188:
                    seed = 131;
                    break;
                case 189:
                    seed = 210;
                    break;
                case 190:
                    seed = 115;
                    break;
                case 191:
                    seed = 199;
                    break;
                case 192:
                    seed = 50;
                    break;
                case 193:
                    seed = 233;
                    break;
                case 194:
                    seed = 154;
                    break;
                case 195:
                    seed = 232;
                    break;
                case 196:
                    seed = 141;
                    break;
                case 197:
                    seed = 162;
                    break;
                case 198:
                    seed = 76;
                    break;
                case 199:
                    seed = 227;
                    break;
                case 200:
                    seed = 71;
                    break;
                case 201:
                    seed = 55;
                    break;
                case 202:
                    seed = 61;
                    break;
                case 203:
                    seed = 89;
                    break;
                case 204:
                    seed = 26;
                    break;
                case 205:
                    seed = 188;
                    break;
                case 206:
                    seed = 6;
                    break;
                case 207:
                    seed = 114;
                    break;
                case 208:
                    seed = 60;
                    break;
                case 209:
                    seed = 221;
                    break;
                case 210:
                    seed = 204;
                    break;
                case 211:
                    seed = 13;
                    break;
                case 212:
                    seed = 39;
                    break;
                case 213:
                    seed = 96;
                    break;
                case 214:
                    seed = 147;
                    break;
                case 215:
                    seed = 94;
                    break;
                case 216:
                    seed = 87;
                    break;
                case 217:
                    seed = 254;
                    break;
                case 218:
                    seed = 167;
                    break;
                case 219:
                    seed = 195;
                    break;
                case 220:
                    seed = 48;
                    break;
                case 221:
                    seed = 67;
                    break;
                case 222:
                    seed = 49;
                    break;
                case 223:
                    seed = 252;
                    break;
                case 224:
                    seed = 228;
                    break;
                case 225:
                    seed = 78;
                    break;
                case 226:
                    seed = 163;
                    break;
                case 227:
                    seed = 97;
                    break;
                case 228:
                    seed = 69;
                    break;
                case 229:
                    seed = 202;
                    break;
                case 230:
                    seed = 200;
                    break;
                case 231:
                    seed = 138;
                    break;
                case 232:
                    seed = 37;
                    break;
                case 233:
                    seed = 255;
                    break;
                case 234:
                    seed = 91;
                    break;
                case 235:
                    seed = 3;
                    break;
                case 236:
                    seed = 213;
                    break;
                case 237:
                    seed = 7;
                    break;
                case 238:
                    seed = 253;
                    break;
                case 239:
                    seed = 47;
                    break;
                case 240:
                    seed = 173;
                    break;
                case 241:
                    seed = 92;
                    break;
                case 242:
                    seed = 191;
                    break;
                case 243:
                    seed = 83;
                    break;
                case 244:
                    seed = 81;
                    break;
                case 245:
                    seed = 148;
                    break;
                case 246:
                    seed = 116;
                    break;
                case 247:
                    seed = 56;
                    break;
                case 248:
                    seed = 183;
                    break;
                case 249:
                    seed = 121;
                    break;
                case 250:
                    seed = 127;
                    break;
                case 251:
                    seed = 250;
                    break;
                case 252:
                    seed = 22;
                    break;
                case 253:
                    seed = 43;
                    break;
                case 254:
                    seed = 243;
                    break;
                default:
                    seed = 107;
                    break;
            }

            // decodeSeed ^ key feeds the two starting keys: its low byte for even positions and
            // its second byte for odd positions.
            int mixed = decodeSeed ^ key;
            // Subtracts the seed modulo 256. For example, a low byte of 16 with seed 161 gives 16
            // - 161 = -145, which becomes 111 after adding 256.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Masking to 16 bits and shifting by 8 isolates bits 8 to 15, which then go through
            // the same seed subtraction with wrap into 0 to 255.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Chars alternate between the two running keys, so each key only advances on its own
            // half of the positions.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After decoding, the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char. For example, key 111 (01101111) rotates to 237 (11101101)
                    // before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // The cache holds the interned result, so repeated lookups return the same instance.
            // Two threads may both decode an empty slot, and the later write wins.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Always throws and never returns. The RuntimeException return type exists only so callers can
     * write throw sneakyThrow(x) and the compiler treats that path as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure means the cast to T is not checked at run time, so the original Throwable
        // is thrown unchanged, and checked exceptions pass through methods that do not declare
        // them.
        throw (T) thrown;
    }
}
