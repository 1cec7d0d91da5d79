package com.example.license;

import com.example.core.model.Entry;
import com.x.x.date.DateUtils;
import com.example.plugin.licensing.BuildInfoProvider;
import com.example.plugin.licensing.ConnectHandler;
import com.example.plugin.licensing.HandlerException;
import com.example.plugin.licensing.LicensingBundle;
import com.example.plugin.licensing.NodeOwner;
import com.example.plugin.licensing.ProductInfo;
import com.belrivio.util.NotificationUtil;
import com.intellij.diagnostic.LoadingState;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.ls.responses.Action;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.ls.responses.ValidateKeyResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public class LicenseKeyChecker extends LicenseHolder implements ConnectHandler {
    @NotNull
    final AbstractPluginNotifier settings;
    private final Outcome connection;
    private final Lock lock = new ReentrantLock();
    private final long hash;
    private volatile com.jetbrains.x.x.g<String, @NlsContexts.DetailedDescription String> cachedResult = null;
    private volatile java.util.concurrent.ScheduledFuture<?> refreshTask;

    private static final long ONE_SECOND = 1000L;
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // Builds the string table from two blobs of length-prefixed, XOR-masked chunks.
        String[] strings = new String[7];
        int count = 0;
        String blob = "\365\213\372B\334\367\237'\013\254\014\220\261S\2666\262\276\3005\212\316\211>B\237\213\002!\224\215?\012(d\241X\276\274*\020\257\203H5\225;P\235d>\241I\373\345\230-m\366\225\220wTe&\254B\312\034\006\034\204\260\023\251f\354,\325\370\347C\364e\217\340\010\335Q\264\343AE\270\304:\305\034\365\317\372\312\334\346\237\005\023\350\037@\277\000\372\021\023\333\243+{\254\270\254\207\371\335b";
        int blobLength = "\365\213\372B\334\367\237'\013\254\014\220\261S\2666\262\276\3005\212\316\211>B\237\213\002!\224\215?\012(d\241X\276\274*\020\257\203H5\225;P\235d>\241I\373\345\230-m\366\225\220wTe&\254B\312\034\006\034\204\260\023\251f\354,\325\370\347C\364e\217\340\010\335Q\264\343AE\270\304:\305\034\365\317\372\312\334\346\237\005\023\350\037@\277\000\372\021\023\333\243+{\254\270\254\207\371\335b".length();
        char chunkLength = 'D';
        int position = -1;
        int blobKey = 59;
        boolean lastBlob = false;
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob)
                break;
            blob = "SCt\004XlW\021Yr\023@z@";
            blobLength = "SCt\004XlW\021Yr\023@z@".length();
            chunkLength = '\u000e';
            position = -1;
            blobKey = 11;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    private boolean runWhenAppStarted(@NlsContexts.DetailedDescription String failureMessage) {
        try {
            long key = 0x7babff177599L ^ 0x7a4de3703d81L;
            int k1 = (int) (key >>> 56);
            int k2 = (int) (key << 8 >>> 32);
            int k3 = (int) (key << 40 >>> 40);
            if (ApplicationManager.getApplication() == null)
                return false;
            if (LoadingState.APP_STARTED.isOccurred()) {
                boolean shown = NotificationUtil.runOnEdtAndWait((byte) k1, () -> {
                    reset();
                    this.cachedResult = null;
                    this.settings.dismissNotifications();
                    this.settings.runTask(this.buildInfo.getProductInfo(), NodeOwner.INVALID, failureMessage);
                }, k2, k3);
                if (shown)
                    return true;
            }
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public BuildInfoProvider getConfiguration() {
        return this.buildInfo;
    }

    public LicenseKeyChecker(@NotNull AbstractPluginNotifier settings, BuildInfoProvider configuration) {
        super(configuration);
        long key = 0x74d367cce988L ^ 0x169ecb8e8fc1L;
        this.settings = settings;
        this.connection = configuration.getOutcome();
        this.hash = DateUtils.formatDate(key, configuration.getReleaseDate());
    }

    @Override
    public void reload() {
        try {
            Entry entry = this.connection.getResult();
            if (entry instanceof ExtendedRecord)
                entry = null;
            updateLicense(entry);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setValue(Object license) throws HandlerException {
        setLicense((Entry) license);
    }

    public void setLicense(Entry entry) {
        updateLicense(entry);
    }

    @Override
    public void saveLicense(Entry license) throws ErrorWrapper {
        this.connection.report(license);
    }

    @Override
    public void reset() {
        this.connection.isFailed();
        updateLicense(null);
    }

    @Override
    public void validateAsync() {
        try {
            long key = 91889485711800L;
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] submitArgs = ReflectiveCalls.args(runLocked(lock, () -> {
                try {
                    long seed = 47109903320752L;
                    long validateKey = seed ^ 0x4e51d079ac6L;
                    int validateHigh = (int) (validateKey >>> 56);
                    int validateMid = (int) (validateKey << 8 >>> 32);
                    int validateLow = (int) (validateKey << 40 >>> 40);
                    long signatureKey = seed ^ 0x5a0d8740b141L;
                    int signatureHigh = (int) (signatureKey >>> 56);
                    int signatureMid = (int) (signatureKey << 8 >>> 32);
                    int signatureLow = (int) (signatureKey << 40 >>> 40);
                    long pairKey = seed ^ 0x298c7e21705eL;
                    long notifyKey = seed ^ 0x1e81d1a5d573L;
                    long delay = 86400000L;
                    // The next check is scheduled whatever the outcome of this one.
                    try {
                        if (!settings.isEnabled()) {
                            return;
                        }
                        @NlsSafe Entry license = getLicense();
                        KeyLicense keyLicense = license instanceof KeyLicense ? (KeyLicense) license : null;
                        String licenseKey;
                        if (keyLicense != null) {
                            licenseKey = (String) keyLicense.getDetails().accept(new LicenseKeyVisitor());
                        } else if (license == null) {
                            licenseKey = null;
                        } else {
                            licenseKey = license.getLicenseKey();
                        }
                        com.jetbrains.x.x.g cached = cachedResult;
                        if (licenseKey == null || StringUtil.isEmptyOrSpaces(licenseKey)) {
                            cachedResult = null;
                            delay = 3600000L;
                        } else if (cached != null && ((String) cached.x).equals(license.getLicenseKey())) {
                            if (!runWhenAppStarted((String) cached.z)) {
                                delay = 300000L;
                            }
                        } else {
                            cachedResult = null;
                            try {
                                String licenseId;
                                if (keyLicense == null) {
                                    licenseId = null;
                                } else {
                                    licenseId = String.valueOf(keyLicense.getDetails().accept(new LicenseIdVisitor()));
                                }
                                String productCode = buildInfo.getProductInfo().getProductCode();
                                Object[] validateArgs = ReflectiveCalls.args(productCode, licenseKey,
                                        licenseId != null ? licenseId : "", buildInfo.getBuildNumber(), null, hash,
                                        (byte) validateHigh, validateMid, validateLow);
                                Method validateMethod = ReflectiveCalls.method(-8726556915369703273L, seed);
                                ValidateKeyResponse response;
                                try {
                                    response = (ValidateKeyResponse) validateMethod.invoke(null, validateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                boolean verified;
                                try {
                                    Object[] signatureArgs = ReflectiveCalls.noArgs();
                                    Method signatureMethod = ReflectiveCalls.method(-8751363891150662973L, seed);
                                    String signature;
                                    try {
                                        signature = (String) signatureMethod.invoke(response, signatureArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] signedDataArgs = ReflectiveCalls.args(response, (byte) signatureHigh,
                                            signatureMid, signatureLow);
                                    Method signedDataMethod = ReflectiveCalls.method(-8751333636480627487L, seed);
                                    String signedData;
                                    try {
                                        signedData = (String) signedDataMethod.invoke(null, signedDataArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    com.jetbrains.x.x.d factory = com.jetbrains.x.x.d.z;
                                    Object[] decodeArgs = ReflectiveCalls.args(signature, pairKey, signedData);
                                    Method decodeMethod = ReflectiveCalls.method(-8726478293822965428L, seed);
                                    com.jetbrains.x.x.g decoded;
                                    try {
                                        decoded = (com.jetbrains.x.x.g) decodeMethod.invoke(factory, decodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    com.jetbrains.x.x.xe verifier = (com.jetbrains.x.x.xe) decoded.z;
                                    Object[] verifyArgs = ReflectiveCalls.args(
                                            signedData.getBytes(StandardCharsets.UTF_8), (byte[]) decoded.x);
                                    Method verifyMethod = ReflectiveCalls.method(-8726381594820541953L, seed);
                                    try {
                                        verified = (Boolean) verifyMethod.invoke(verifier, verifyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable e) {
                                    verified = false;
                                }
                                Action action = null;
                                try {
                                    if (!verified) {
                                        action = (Action) ReflectiveCalls.field(-8726318157946642047L, seed).get(null);
                                    } else {
                                        Object[] codeArgs = ReflectiveCalls.noArgs();
                                        Method codeMethod = ReflectiveCalls.method(-8752837521561410661L, seed);
                                        ResponseCode code;
                                        try {
                                            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (code == (ResponseCode) ReflectiveCalls.field(-8726281904255960934L, seed)
                                                .get(null)) {
                                            action = (Action) ReflectiveCalls.field(-8726191640062248687L, seed)
                                                    .get(null);
                                        } else {
                                            Object[] intervalArgs = ReflectiveCalls.noArgs();
                                            Method intervalMethod = ReflectiveCalls.method(-8751999349100878408L, seed);
                                            long interval;
                                            try {
                                                interval = (Long) intervalMethod.invoke(response, intervalArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (interval > 0L) {
                                                delay = interval;
                                            }
                                            Object[] secondCodeArgs = ReflectiveCalls.noArgs();
                                            Method secondCodeMethod = ReflectiveCalls.method(-8752837521561410661L,
                                                    seed);
                                            ResponseCode secondCode;
                                            try {
                                                secondCode = (ResponseCode) secondCodeMethod.invoke(response,
                                                        secondCodeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (secondCode == (ResponseCode) ReflectiveCalls
                                                    .field(-8752761342210433136L, seed).get(null)) {
                                                Object[] actionArgs = ReflectiveCalls.noArgs();
                                                Method actionMethod = ReflectiveCalls.method(-8751934435220845397L,
                                                        seed);
                                                Action responseAction;
                                                try {
                                                    responseAction = (Action) actionMethod.invoke(response, actionArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (responseAction != (Action) ReflectiveCalls
                                                        .field(-8726084352197723380L, seed).get(null)) {
                                                    responseAction = (Action) ReflectiveCalls
                                                            .field(-8726191640062248687L, seed).get(null);
                                                } else {
                                                    responseAction = (Action) ReflectiveCalls
                                                            .field(-8726084352197723380L, seed).get(null);
                                                }
                                                action = responseAction;
                                                Object[] newKeyArgs = ReflectiveCalls.noArgs();
                                                Method newKeyMethod = ReflectiveCalls.method(-8726063397386115565L,
                                                        seed);
                                                String newKey;
                                                try {
                                                    newKey = (String) newKeyMethod.invoke(response, newKeyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (newKey != null && !newKey.isEmpty() && keyLicense != null) {
                                                    IssuedLicense issued = new IssuedLicense(newKey,
                                                            keyLicense.getLicensee(), buildInfo.getReleaseDate(),
                                                            buildInfo.getVersion());
                                                    saveLicense(issued);
                                                    updateLicense(issued);
                                                    this.settings.dismissNotifications();
                                                    this.settings.notifyLicenseUpdated();
                                                    notifyUser(String.valueOf(
                                                                    keyLicense.getDetails().accept(new DisplayNameVisitor())),
                                                            String.valueOf(
                                                                    issued.getDetails().accept(new DisplayNameVisitor())));
                                                }
                                            } else {
                                                Object[] actionArgs = ReflectiveCalls.noArgs();
                                                Method actionMethod = ReflectiveCalls.method(-8751934435220845397L,
                                                        seed);
                                                try {
                                                    action = (Action) actionMethod.invoke(response, actionArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (action == null) {
                                                    action = (Action) ReflectiveCalls
                                                            .field(-8726318157946642047L, seed).get(null);
                                                } else if (action == (Action) ReflectiveCalls
                                                        .field(-8726191640062248687L, seed).get(null)) {
                                                    action = (Action) ReflectiveCalls
                                                            .field(-8726318157946642047L, seed).get(null);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable failure) {
                                    Object[] messageArgs = ReflectiveCalls.noArgs();
                                    Method messageMethod = ReflectiveCalls.method(-8752739304727534630L, seed);
                                    String message;
                                    try {
                                        message = (String) messageMethod.invoke(response, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!verified || action == (Action) ReflectiveCalls
                                            .field(-8726318157946642047L, seed).get(null)) {
                                        if (!runWhenAppStarted(message)) {
                                            cachedResult = new com.jetbrains.x.x.g<>(license.getLicenseKey(), message);
                                            delay = Math.min(delay, 300000L);
                                        }
                                    } else if (action == (Action) ReflectiveCalls.field(-8726084352197723380L, seed)
                                            .get(null) && message != null) {
                                        String title = message.trim();
                                        if (!title.isEmpty()) {
                                            title = LicensingBundle.message(decodeString(1592893710 + (char) -17829,
                                                    -1592893710 + -(char) -26042, (int) seed));
                                            NotificationUtil.showNotification(title, message, notifyKey,
                                                    NotificationType.WARNING);
                                        }
                                    }
                                    throw failure;
                                }
                                Object[] messageArgs = ReflectiveCalls.noArgs();
                                Method messageMethod = ReflectiveCalls.method(-8752739304727534630L, seed);
                                String message;
                                try {
                                    message = (String) messageMethod.invoke(response, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!verified || action == (Action) ReflectiveCalls
                                        .field(-8726318157946642047L, seed).get(null)) {
                                    if (!runWhenAppStarted(message)) {
                                        cachedResult = new com.jetbrains.x.x.g<>(license.getLicenseKey(), message);
                                        delay = Math.min(delay, 300000L);
                                    }
                                } else if (action == (Action) ReflectiveCalls.field(-8726084352197723380L, seed)
                                        .get(null) && message != null) {
                                    String title = message.trim();
                                    if (!title.isEmpty()) {
                                        title = LicensingBundle.message(decodeString(1592893710 + (char) -17828,
                                                -1592893710 + -(char) -17846, (int) seed));
                                        NotificationUtil.showNotification(title, message, notifyKey,
                                                NotificationType.WARNING);
                                    }
                                }
                            } catch (Throwable ignored) {
                                // Failures are retried on the next scheduled run.
                            }
                        }
                        ScheduledFuture task = refreshTask;
                        if (task != null) {
                            Object[] doneArgs = ReflectiveCalls.noArgs();
                            Method doneMethod = ReflectiveCalls.method(-8725944941301261594L, seed);
                            boolean done;
                            try {
                                done = (Boolean) doneMethod.invoke(task, doneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!done) {
                                Object[] cancelArgs = ReflectiveCalls.args(false);
                                Method cancelMethod = ReflectiveCalls.method(-8751418122938454836L, seed);
                                try {
                                    ((Boolean) cancelMethod.invoke(task, cancelArgs)).booleanValue();
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                    } finally {
                        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
                        Object[] scheduleArgs = ReflectiveCalls.args((Runnable) () -> validateAsync(), delay,
                                TimeUnit.MILLISECONDS);
                        Method scheduleMethod = ReflectiveCalls.method(-8722191251021807469L, seed);
                        ScheduledFuture future;
                        try {
                            future = (ScheduledFuture) scheduleMethod.invoke(scheduler, scheduleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        this.refreshTask = future;
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));
            Method submitMethod = ReflectiveCalls.method(-8534911934817641824L, key);
            try {
                submitMethod.invoke(executor, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void cancelRefresh() {
        try {
            long key = 131756849230817L;
            ScheduledFuture scheduledFuture = this.refreshTask;
            if (scheduledFuture == null)
                return;
            this.refreshTask = null;
            Object[] cancelArgs = ReflectiveCalls.args(false);
            Method cancelMethod = ReflectiveCalls.method(-874284813473146467L, key);
            try {
                cancelMethod.invoke(scheduledFuture, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Runnable runLocked(Lock lock, Runnable r) {
        return () -> {
            try {
                long key = 2140946837304L;
                Object[] lockArgs = ReflectiveCalls.noArgs();
                Method lockMethod = ReflectiveCalls.method(3418081948786275196L, key);
                try {
                    lockMethod.invoke(lock, lockArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    r.run();
                } finally {
                    Object[] unlockArgs = ReflectiveCalls.noArgs();
                    Method unlockMethod = ReflectiveCalls.method(3418117800459310257L, key);
                    try {
                        unlockMethod.invoke(lock, unlockArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        };
    }

    private void notifyUser(String diff, @NlsSafe String server) {
        try {
            long key = 84439970088217L;
            if (diff == null)
                return;
            if (diff.isEmpty())
                return;
            if (server == null)
                return;
            if (server.isEmpty())
                return;
            if (!diff.equals(server)) {
                ProductInfo productInfo = buildInfo.getProductInfo();
                String message = LicensingBundle.message(
                        decodeString(-913033620 - 23978, 913033620 + (char) -20111, (int) key), server);
                NotificationUtil.runOnEventDispatch(new LicenseChangedNotification(this, productInfo, message));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decodeString(int keyb, int key, int seed) {
        int lengthMod = (keyb ^ seed ^ 0xFFFFDDDB) & 0xFFFF;
        if (decodedStrings[lengthMod] == null) {
            char[] chars = encodedStrings[lengthMod].toCharArray();
            int magicKey = 0;
            switch (chars[0] & 0xFF) {
                case 0:
                    magicKey = 57;
                    break;
                case 1:
                    magicKey = 81;
                    break;
                case 2:
                    magicKey = 194;
                    break;
                case 3:
                    magicKey = 197;
                    break;
                case 4:
                    magicKey = 155;
                    break;
                case 5:
                    magicKey = 126;
                    break;
                case 6:
                    magicKey = 138;
                    break;
                case 7:
                    magicKey = 241;
                    break;
                case 8:
                    magicKey = 7;
                    break;
                case 9:
                    magicKey = 179;
                    break;
                case 10:
                    magicKey = 60;
                    break;
                case 11:
                    magicKey = 108;
                    break;
                case 12:
                    magicKey = 208;
                    break;
                case 13:
                    magicKey = 98;
                    break;
                case 14:
                    magicKey = 19;
                    break;
                case 15:
                    magicKey = 33;
                    break;
                case 16:
                    magicKey = 140;
                    break;
                case 17:
                    magicKey = 141;
                    break;
                case 18:
                    magicKey = 214;
                    break;
                case 19:
                    magicKey = 2;
                    break;
                case 20:
                    magicKey = 116;
                    break;
                case 21:
                    magicKey = 185;
                    break;
                case 22:
                    magicKey = 154;
                    break;
                case 23:
                    magicKey = 253;
                    break;
                case 24:
                    magicKey = 220;
                    break;
                case 25:
                    magicKey = 61;
                    break;
                case 26:
                    magicKey = 67;
                    break;
                case 27:
                    magicKey = 39;
                    break;
                case 28:
                    magicKey = 143;
                    break;
                case 29:
                    magicKey = 115;
                    break;
                case 30:
                    magicKey = 182;
                    break;
                case 31:
                    magicKey = 142;
                    break;
                case 32:
                    magicKey = 13;
                    break;
                case 33:
                    magicKey = 242;
                    break;
                case 34:
                    magicKey = 156;
                    break;
                case 35:
                    magicKey = 74;
                    break;
                case 36:
                    magicKey = 129;
                    break;
                case 37:
                    magicKey = 233;
                    break;
                case 38:
                    magicKey = 89;
                    break;
                case 39:
                    magicKey = 215;
                    break;
                case 40:
                    magicKey = 63;
                    break;
                case 41:
                    magicKey = 107;
                    break;
                case 42:
                    magicKey = 246;
                    break;
                case 43:
                    magicKey = 77;
                    break;
                case 44:
                    magicKey = 190;
                    break;
                case 45:
                    magicKey = 75;
                    break;
                case 46:
                    magicKey = 255;
                    break;
                case 47:
                    magicKey = 103;
                    break;
                case 48:
                    magicKey = 135;
                    break;
                case 49:
                    magicKey = 27;
                    break;
                case 50:
                    magicKey = 101;
                    break;
                case 51:
                    magicKey = 92;
                    break;
                case 52:
                    magicKey = 206;
                    break;
                case 53:
                    magicKey = 68;
                    break;
                case 54:
                    magicKey = 240;
                    break;
                case 55:
                    magicKey = 85;
                    break;
                case 56:
                    magicKey = 201;
                    break;
                case 57:
                    magicKey = 252;
                    break;
                case 58:
                    magicKey = 45;
                    break;
                case 59:
                    magicKey = 158;
                    break;
                case 60:
                    magicKey = 46;
                    break;
                case 61:
                    magicKey = 230;
                    break;
                case 62:
                    magicKey = 102;
                    break;
                case 63:
                    magicKey = 157;
                    break;
                case 64:
                    magicKey = 178;
                    break;
                case 65:
                    magicKey = 118;
                    break;
                case 66:
                    magicKey = 91;
                    break;
                case 67:
                    magicKey = 86;
                    break;
                case 68:
                    magicKey = 210;
                    break;
                case 69:
                    magicKey = 152;
                    break;
                case 70:
                    magicKey = 212;
                    break;
                case 71:
                    magicKey = 236;
                    break;
                case 72:
                    magicKey = 217;
                    break;
                case 73:
                    magicKey = 0;
                    break;
                case 74:
                    magicKey = 250;
                    break;
                case 75:
                    magicKey = 97;
                    break;
                case 76:
                    magicKey = 114;
                    break;
                case 77:
                    magicKey = 18;
                    break;
                case 78:
                    magicKey = 5;
                    break;
                case 79:
                    magicKey = 188;
                    break;
                case 80:
                    magicKey = 222;
                    break;
                case 81:
                    magicKey = 20;
                    break;
                case 82:
                    magicKey = 17;
                    break;
                case 83:
                    magicKey = 203;
                    break;
                case 84:
                    magicKey = 193;
                    break;
                case 85:
                    magicKey = 191;
                    break;
                case 86:
                    magicKey = 187;
                    break;
                case 87:
                    magicKey = 165;
                    break;
                case 88:
                    magicKey = 169;
                    break;
                case 89:
                    magicKey = 229;
                    break;
                case 90:
                    magicKey = 144;
                    break;
                case 91:
                    magicKey = 183;
                    break;
                case 92:
                    magicKey = 202;
                    break;
                case 93:
                    magicKey = 9;
                    break;
                case 94:
                    magicKey = 87;
                    break;
                case 95:
                    magicKey = 28;
                    break;
                case 96:
                    magicKey = 1;
                    break;
                case 97:
                    magicKey = 163;
                    break;
                case 98:
                    magicKey = 211;
                    break;
                case 99:
                    magicKey = 147;
                    break;
                case 100:
                    magicKey = 153;
                    break;
                case 101:
                    magicKey = 160;
                    break;
                case 102:
                    magicKey = 6;
                    break;
                case 103:
                    magicKey = 82;
                    break;
                case 104:
                    magicKey = 176;
                    break;
                case 105:
                    magicKey = 64;
                    break;
                case 106:
                    magicKey = 125;
                    break;
                case 107:
                    magicKey = 84;
                    break;
                case 108:
                    magicKey = 34;
                    break;
                case 109:
                    magicKey = 161;
                    break;
                case 110:
                    magicKey = 123;
                    break;
                case 111:
                    magicKey = 184;
                    break;
                case 112:
                    magicKey = 71;
                    break;
                case 113:
                    magicKey = 139;
                    break;
                case 114:
                    magicKey = 35;
                    break;
                case 115:
                    magicKey = 180;
                    break;
                case 116:
                    magicKey = 83;
                    break;
                case 117:
                    magicKey = 94;
                    break;
                case 118:
                    magicKey = 10;
                    break;
                case 119:
                    magicKey = 21;
                    break;
                case 120:
                    magicKey = 29;
                    break;
                case 121:
                    magicKey = 145;
                    break;
                case 122:
                    magicKey = 109;
                    break;
                case 123:
                    magicKey = 119;
                    break;
                case 124:
                    magicKey = 167;
                    break;
                case 125:
                    magicKey = 3;
                    break;
                case 126:
                    magicKey = 228;
                    break;
                case 127:
                    magicKey = 207;
                    break;
                case 128:
                    magicKey = 88;
                    break;
                case 129:
                    magicKey = 175;
                    break;
                case 130:
                    magicKey = 226;
                    break;
                case 131:
                    magicKey = 104;
                    break;
                case 132:
                    magicKey = 111;
                    break;
                case 133:
                    magicKey = 171;
                    break;
                case 134:
                    magicKey = 96;
                    break;
                case 135:
                    magicKey = 24;
                    break;
                case 136:
                    magicKey = 219;
                    break;
                case 137:
                    magicKey = 50;
                    break;
                case 138:
                    magicKey = 213;
                    break;
                case 139:
                    magicKey = 23;
                    break;
                case 140:
                    magicKey = 49;
                    break;
                case 141:
                    magicKey = 198;
                    break;
                case 142:
                    magicKey = 122;
                    break;
                case 143:
                    magicKey = 174;
                    break;
                case 144:
                    magicKey = 99;
                    break;
                case 145:
                    magicKey = 137;
                    break;
                case 146:
                    magicKey = 231;
                    break;
                case 147:
                    magicKey = 105;
                    break;
                case 148:
                    magicKey = 127;
                    break;
                case 149:
                    magicKey = 199;
                    break;
                case 150:
                    magicKey = 41;
                    break;
                case 151:
                    magicKey = 249;
                    break;
                case 152:
                    magicKey = 42;
                    break;
                case 153:
                    magicKey = 146;
                    break;
                case 154:
                    magicKey = 149;
                    break;
                case 155:
                    magicKey = 48;
                    break;
                case 156:
                    magicKey = 31;
                    break;
                case 157:
                    magicKey = 245;
                    break;
                case 158:
                    magicKey = 159;
                    break;
                case 159:
                    magicKey = 22;
                    break;
                case 160:
                    magicKey = 251;
                    break;
                case 161:
                    magicKey = 4;
                    break;
                case 162:
                    magicKey = 93;
                    break;
                case 163:
                    magicKey = 37;
                    break;
                case 164:
                    magicKey = 209;
                    break;
                case 165:
                    magicKey = 69;
                    break;
                case 166:
                    magicKey = 168;
                    break;
                case 167:
                    magicKey = 173;
                    break;
                case 168:
                    magicKey = 192;
                    break;
                case 169:
                    magicKey = 243;
                    break;
                case 170:
                    magicKey = 223;
                    break;
                case 171:
                    magicKey = 225;
                    break;
                case 172:
                    magicKey = 136;
                    break;
                case 173:
                    magicKey = 79;
                    break;
                case 174:
                    magicKey = 78;
                    break;
                case 175:
                    magicKey = 8;
                    break;
                case 176:
                    magicKey = 76;
                    break;
                case 177:
                    magicKey = 232;
                    break;
                case 178:
                    magicKey = 186;
                    break;
                case 179:
                    magicKey = 26;
                    break;
                case 180:
                    magicKey = 32;
                    break;
                case 181:
                    magicKey = 54;
                    break;
                case 182:
                    magicKey = 110;
                    break;
                case 183:
                    magicKey = 162;
                    break;
                case 184:
                    magicKey = 227;
                    break;
                case 185:
                    magicKey = 12;
                    break;
                case 186:
                    magicKey = 44;
                    break;
                case 187:
                    magicKey = 38;
                    break;
                case 188:
                    magicKey = 130;
                    break;
                case 189:
                    magicKey = 66;
                    break;
                case 190:
                    magicKey = 254;
                    break;
                case 191:
                    magicKey = 95;
                    break;
                case 192:
                    magicKey = 195;
                    break;
                case 193:
                    magicKey = 177;
                    break;
                case 194:
                    magicKey = 16;
                    break;
                case 195:
                    magicKey = 56;
                    break;
                case 196:
                    magicKey = 196;
                    break;
                case 197:
                    magicKey = 65;
                    break;
                case 198:
                    magicKey = 234;
                    break;
                case 199:
                    magicKey = 239;
                    break;
                case 200:
                    magicKey = 247;
                    break;
                case 201:
                    magicKey = 181;
                    break;
                case 202:
                    magicKey = 132;
                    break;
                case 203:
                    magicKey = 124;
                    break;
                case 204:
                    magicKey = 244;
                    break;
                case 205:
                    magicKey = 151;
                    break;
                case 206:
                    magicKey = 58;
                    break;
                case 207:
                    magicKey = 237;
                    break;
                case 208:
                    magicKey = 235;
                    break;
                case 209:
                    magicKey = 120;
                    break;
                case 210:
                    magicKey = 80;
                    break;
                case 211:
                    magicKey = 106;
                    break;
                case 212:
                    magicKey = 36;
                    break;
                case 213:
                    magicKey = 218;
                    break;
                case 214:
                    magicKey = 90;
                    break;
                case 215:
                    magicKey = 47;
                    break;
                case 216:
                    magicKey = 164;
                    break;
                case 217:
                    magicKey = 112;
                    break;
                case 218:
                    magicKey = 221;
                    break;
                case 219:
                    magicKey = 100;
                    break;
                case 220:
                    magicKey = 204;
                    break;
                case 221:
                    magicKey = 170;
                    break;
                case 222:
                    magicKey = 224;
                    break;
                case 223:
                    magicKey = 73;
                    break;
                case 224:
                    magicKey = 62;
                    break;
                case 225:
                    magicKey = 205;
                    break;
                case 226:
                    magicKey = 113;
                    break;
                case 227:
                    magicKey = 238;
                    break;
                case 228:
                    magicKey = 248;
                    break;
                case 229:
                    magicKey = 25;
                    break;
                case 230:
                    magicKey = 59;
                    break;
                case 231:
                    magicKey = 72;
                    break;
                case 232:
                    magicKey = 128;
                    break;
                case 233:
                    magicKey = 121;
                    break;
                case 234:
                    magicKey = 189;
                    break;
                case 235:
                    magicKey = 133;
                    break;
                case 236:
                    magicKey = 150;
                    break;
                case 237:
                    magicKey = 70;
                    break;
                case 238:
                    magicKey = 216;
                    break;
                case 239:
                    magicKey = 51;
                    break;
                case 240:
                    magicKey = 55;
                    break;
                case 241:
                    magicKey = 15;
                    break;
                case 242:
                    magicKey = 117;
                    break;
                case 243:
                    magicKey = 14;
                    break;
                case 244:
                    magicKey = 43;
                    break;
                case 245:
                    magicKey = 53;
                    break;
                case 246:
                    magicKey = 166;
                    break;
                case 247:
                    magicKey = 131;
                    break;
                case 248:
                    magicKey = 52;
                    break;
                case 249:
                    magicKey = 40;
                    break;
                case 250:
                    magicKey = 134;
                    break;
                case 251:
                    magicKey = 148;
                    break;
                case 252:
                    magicKey = 200;
                    break;
                case 253:
                    magicKey = 172;
                    break;
                case 254:
                    magicKey = 30;
                    break;
                default:
                    magicKey = 11;
                    break;
            }
            int k = (key ^ seed);
            int i = (k & 0xFF) - magicKey;
            if (i < 0)
                i += 256;
            int j = ((k & 0xFFFF) >>> 8) - magicKey;
            if (j < 0)
                j += 256;
            for (k = 0; k < chars.length; k++) {
                switch (k % 2) {
                    case 0:
                        chars[k] = (char) (chars[k] ^ i);
                        i = ((i >>> 3 | i << 5) ^ chars[k]) & 0xFF;
                        break;
                    default:
                        chars[k] = (char) (chars[k] ^ j);
                        j = ((j >>> 3 | j << 5) ^ chars[k]) & 0xFF;
                        break;
                }
            }
            decodedStrings[lengthMod] = (new String(chars)).intern();
        }
        return decodedStrings[lengthMod];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
