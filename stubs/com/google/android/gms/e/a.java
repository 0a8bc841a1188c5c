/* Stand-in for the task type that com.google.android.gms.e.e extends. */
package com.google.android.gms.e;

public abstract class a<TResult> {
}
