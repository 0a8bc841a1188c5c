/*
 * Passes a completed task to each queued listener, polling the queue under a lock but calling each
 * listener outside it.
 */
package com.google.android.gms.e;

import java.util.Queue;

final class d<TResult> {
    private final Object lock = new Object();
    private Queue<c<TResult>> listeners;
    private boolean draining;

    public final void a(a<TResult> task) {
        c<TResult> listener;
        synchronized (this.lock) {
            // The draining flag makes a second caller return at once while another thread is
            // already emptying the queue.
            if (this.listeners == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            synchronized (this.lock) {
                listener = this.listeners.poll();
                if (listener == null) {
                    this.draining = false;
                    return;
                }
            }
            listener.a(task);
        }
    }
}
