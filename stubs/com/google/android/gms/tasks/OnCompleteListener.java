// Stand-in for Google Play services Tasks: a Task is complete when made, and calls each listener
// added to it at once.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
