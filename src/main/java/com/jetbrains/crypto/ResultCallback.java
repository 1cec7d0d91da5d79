package com.jetbrains.crypto;

public interface ResultCallback<Result> {
    Result apply(int i, String str);
}
