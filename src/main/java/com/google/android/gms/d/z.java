package com.google.android.gms.d;

import android.content.Context;

public final class z {
    private final Context a;
    private final Context b;

    /**
     * Both a() and b() return the application context of the given context, never the context
     * passed in.
     */
    public z(Context context) {
        Context applicationContext;

        com.google.android.gms.common.internal.z.a(context);
        applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.z.a(applicationContext, "Application context can't be null");

        this.a = applicationContext;
        this.b = this.a;
    }

    public final Context a() {
        return a;
    }

    public final Context b() {
        return b;
    }
}
