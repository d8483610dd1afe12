// Stand-in for Google Play services tasks (not served here): the side that completes a task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        if (e == null) {
            throw new NullPointerException("exception is null");
        }
        task.finish(null, e);
    }
}
