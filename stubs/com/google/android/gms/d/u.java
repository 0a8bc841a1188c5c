/* Stand-in for the logger that com.google.android.gms.d.y calls. */
package com.google.android.gms.d;

import android.util.Log;

public class u {
    public void e(String message, Throwable throwable) {
        Log.e("GMS", message, throwable);
    }
}
