package com.google.android.gms.d;

final class y implements Thread.UncaughtExceptionHandler {
    private x a;

    y(x owner) {
        this.a = owner;
    }

    /**
     * Failures are reported only through the logger from the owner's f(); when f() returns null,
     * nothing is reported.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        u logger;
        logger = this.a.f();
        if (logger != null) {
            logger.e("Job execution failed", throwable);
        }
    }
}
