/*
 * Plain stand-in for the push messaging client (the push service can't be had here). It names the
 * type of a received push intent and hands out a registration token made on this device.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class a {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static a instance;
    private static String token;

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The message type of a push intent: its "message_type" extra, else "gcm"; null for other intents. */
    public String a(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /** The registration token of this device for the given sender. */
    public synchronized String a(String senderId) throws IOException {
        if (token == null) {
            token = senderId + ":" + UUID.randomUUID();
        }
        return token;
    }
}
