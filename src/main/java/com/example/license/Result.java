package com.example.license;

import java.util.function.Function;
import java.util.function.Supplier;

/** The result of a finished task: a value (null allowed) or the error that ended it. */
public final class Result<T> implements Supplier<T> {
    private final T value;
    private final Throwable error;

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> ok() {
        return new Result<>(null, null);
    }

    public static <T> Result<T> ok(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> error(Throwable error) {
        return new Result<>(null, error);
    }

    public boolean succeeded() {
        return error == null;
    }

    /** The value; null for an error. */
    @Override
    public T get() {
        return value;
    }

    public Throwable getError() {
        return error;
    }

    public <R> Result<R> map(Function<? super T, ? extends R> mapper) {
        return succeeded() ? ok(mapper.apply(value)) : error(error);
    }
}
