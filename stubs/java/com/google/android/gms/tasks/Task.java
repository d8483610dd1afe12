// Stand-in for Google Play services tasks (not served here): a result that is pending or done.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Listeners run on the main thread once the task is done, also when it already was. */
public class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    /**
     * The activity is ignored; in Play services a listener added with an activity is removed when
     * that activity stops.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        postSuccess(listener);
        return this;
    }

    /**
     * Here too the activity is ignored, unlike Play services.
     */
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        postFailure(listener);
        return this;
    }

    void finish(T value, Exception failure) {
        List<OnSuccessListener<? super T>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("the task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnSuccessListener<? super T> listener : onSuccess) {
            postSuccess(listener);
        }
        for (OnFailureListener listener : onFailure) {
            postFailure(listener);
        }
    }

    private void postSuccess(OnSuccessListener<? super T> listener) {
        mainHandler.post(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    private void postFailure(OnFailureListener listener) {
        mainHandler.post(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }
}
