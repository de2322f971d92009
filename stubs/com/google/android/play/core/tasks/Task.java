// Stand-in for Play Core tasks: a task that is already complete, run as the Google Play services task stand-in runs.
package com.google.android.play.core.tasks;

public class Task<T> extends com.google.android.gms.tasks.Task<T> {
    public Task(boolean successful, T result) {
        super(successful, result);
    }
}
