// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks): makes the completed tasks
// that the other stand-ins answer.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result);
    }
}
