package com.google.android.gms.e;

import java.util.Queue;

final class d<TResult> {
    private final Object a = new Object();
    private Queue<c<TResult>> b;
    private boolean c;

    /**
     * Runs queued listeners for the task. Only one caller drains at a time; a call made during a
     * drain returns at once. Listeners run outside the lock.
     */
    public final void a(a<TResult> task) {
        c<TResult> listener;
        synchronized (this.a) {
            if (this.b == null || this.c) {
                return;
            }
            this.c = true;
        }
        while (true) {
            synchronized (this.a) {
                listener = this.b.poll();
                if (listener == null) {
                    this.c = false;
                    return;
                }
            }
            listener.a(task);
        }
    }
}
