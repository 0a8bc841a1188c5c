/*
 * Keeps the application context of the given context and fails at construction if either the
 * passed context or its application context is null; a() and b() return that same object.
 */
package com.google.android.gms.d;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class z {
    private final Context a;
    private final Context b;

    public z(Context context) {
        Context applicationContext;

        Preconditions.checkNotNull(context);
        applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext, "Application context can't be null");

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
