/*
 * Logs any uncaught exception of a thread as "Job execution failed" through the object the owner's
 * f() returns, and does nothing when that object is null.
 */
package com.google.android.gms.d;

final class y implements Thread.UncaughtExceptionHandler {
    private x owner;

    y(x owner) {
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        u logger = this.owner.f();
        if (logger != null) {
            logger.e("Job execution failed", throwable);
        }
    }
}
