package com.example.license;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

/** The value of a background task, handed out to callers. */
public final class Promise<T> extends CompletableFuture<T> {
    /** Completes with the future's value, or with the fallback's value if the future fails. */
    public static <T> Promise<T> withFallback(CompletableFuture<T> future, Supplier<? extends T> fallback) {
        Promise<T> promise = new Promise<>();
        future.whenComplete((value, error) -> {
            if (error == null) {
                promise.complete(value);
            } else {
                promise.complete(fallback.get());
            }
        });
        return promise;
    }

    /** Completes with what the mapper's result holds (a Result's value, an Outcome's Result) for the future's value. */
    public static <A, B> Promise<B> flatten(CompletableFuture<A> future, Function<? super A, ? extends Supplier<? extends B>> mapper) {
        Promise<B> promise = new Promise<>();
        future.whenComplete((value, error) -> {
            if (error != null) {
                promise.completeExceptionally(error);
                return;
            }
            try {
                promise.complete(mapper.apply(value).get());
            } catch (Throwable failure) {
                promise.completeExceptionally(failure);
            }
        });
        return promise;
    }
}
