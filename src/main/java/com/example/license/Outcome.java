package com.example.license;

import com.example.core.model.Entry;
import com.intellij.openapi.Disposable;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Keeps the plug-in's stored licence entry: {@link #getResult()} reads it, {@link #report(Entry)} stores it,
 * {@link #isFailed()} drops it.
 * <p>
 * As the outcome of a sign-in it holds the {@link Result} (null while not done) and the session to release.
 */
public class Outcome<T> implements Supplier<Result<T>> {
    private volatile Entry stored;
    private final Result<T> result;
    private final Disposable session;

    public Outcome() {
        this(null, null);
    }

    public Outcome(Result<T> result, Disposable session) {
        this.result = result;
        this.session = session;
    }

    public boolean isDone() {
        return result != null;
    }

    @Override
    public Result<T> get() {
        return result;
    }

    /** Releases the sign-in session, if any. */
    public void dispose() {
        if (session != null) {
            session.dispose();
        }
    }

    public <R> Outcome<R> map(Function<? super T, ? extends R> mapper) {
        return new Outcome<>(result == null ? null : result.map(mapper), session);
    }

    public Entry getResult() {
        return stored;
    }

    public void report(Entry license) throws ErrorWrapper {
        stored = license;
    }

    /** The stored entry when it is a floating licence ticket (kept to get it again after a failure), else null. */
    public Asset getFailure() {
        Entry entry = stored;
        return entry instanceof Asset ? (Asset) entry : null;
    }

    /** Drops the stored entry; answers whether there was one. */
    public boolean isFailed() {
        boolean had = stored != null;
        stored = null;
        return had;
    }
}
