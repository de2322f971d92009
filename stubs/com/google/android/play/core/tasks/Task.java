// Stand-in for Play Core tasks: a task that is already complete, whose listeners run posted on the main looper.
package com.google.android.play.core.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean mSuccessful;
    private final T mResult;

    public Task(boolean successful, T result) {
        mSuccessful = successful;
        mResult = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public T getResult() {
        return mResult;
    }
}
