package com.google.android.gms.e;

import com.google.android.gms.common.internal.z;

final class e<TResult> extends a<TResult> {
    private final Object a = new Object();
    private final d<TResult> b = new d<>();
    private boolean c;
    private Exception e;
    private TResult d;

    /**
     * The check receives false once c is set, meaning a result or an exception is already stored.
     */
    private final void a() {
        boolean notComplete;
        if (!this.c) {
            notComplete = true;
        } else {
            notComplete = false;
        }

        z.a(notComplete, "Task is already complete");
    }

    /**
     * Setting a result or an exception stores it under the lock, then notifies listeners after the
     * lock is released.
     */
    public final void a(Exception exceptionValue) {
        z.a(exceptionValue, "Exception must not be null");
        synchronized (a) {
            a();
            c = true;
            e = exceptionValue;
        }
        b.a(this);
    }

    public final void a(TResult resultValue) {
        synchronized (a) {
            a();
            c = true;
            d = resultValue;
        }
        b.a(this);
    }

    /**
     * The b variants do not fail when called twice. After the first completion they return false
     * and leave the stored value as it is.
     */
    public final boolean b(Exception exceptionValue) {
        z.a(exceptionValue, "Exception must not be null");
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            e = exceptionValue;
        }
        b.a(this);
        return true;
    }

    public final boolean b(TResult resultValue) {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            d = resultValue;
        }
        b.a(this);
        return true;
    }
}
