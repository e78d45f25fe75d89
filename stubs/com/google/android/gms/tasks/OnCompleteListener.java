package com.google.android.gms.tasks;

/** Stand-in for Play services tasks: told when a task completes, whatever the outcome. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
