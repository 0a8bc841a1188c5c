/* Stand-in for the task listener that com.google.android.gms.e.d runs. */
package com.google.android.gms.e;

interface c<TResult> {
    void a(a<TResult> task);
}
