// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks): a task that is already
// complete when it is made (see Tasks.forResult). Listeners run on the main thread, posted to the
// main looper, as the real task does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public Exception getException() {
        return null;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /**
     * Ignores the activity; real tasks remove this listener once the activity stops.
     */
    public Task<T> addOnSuccessListener(Activity activity, final OnSuccessListener<? super T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
