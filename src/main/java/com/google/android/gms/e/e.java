/*
 * Stores the single outcome of a task, either a result or an exception, under a lock, then has the
 * d queue pass the task to its listeners. The a methods throw when the task is already complete,
 * while the b methods return false instead, or true once they have stored the outcome. The
 * complete flag and the outcome are written in one locked step, so when two calls race only the
 * first one succeeds.
 */
package com.google.android.gms.e;

import com.google.android.gms.common.internal.Preconditions;

final class e<TResult> extends a<TResult> {
    private final Object lock = new Object();
    private final d<TResult> listeners = new d<>();
    private boolean complete;
    private Exception exception;
    private TResult result;

    /**
     * The check receives false once complete is set, meaning a result or an exception is already
     * stored.
     */
    private final void checkNotComplete() {
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    public final void a(Exception exceptionValue) {
        Preconditions.checkNotNull(exceptionValue, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = exceptionValue;
        }
        // Notification runs after the lock is released, so listener code never runs while this
        // lock is held.
        listeners.a(this);
    }

    public final void a(TResult resultValue) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            result = resultValue;
        }
        listeners.a(this);
    }

    public final boolean b(Exception exceptionValue) {
        Preconditions.checkNotNull(exceptionValue, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = exceptionValue;
        }
        listeners.a(this);
        return true;
    }

    public final boolean b(TResult resultValue) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = resultValue;
        }
        listeners.a(this);
        return true;
    }
}
