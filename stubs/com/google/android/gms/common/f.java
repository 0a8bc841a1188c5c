/* Plain stand-in for the services availability check: the push stand-in is always available. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class f {
    public static int a(Context context) {
        return 0;
    }

    public static boolean a(int resultCode) {
        return false;
    }

    public static Dialog a(int resultCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Push-Dienst nicht verfügbar (" + resultCode + ")").create();
    }
}
