/* Stand-in for the owner whose logger com.google.android.gms.d.y asks for. */
package com.google.android.gms.d;

public abstract class x {
    public abstract u f();
}
