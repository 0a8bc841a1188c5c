/*
 * Stand-in for the request library's request service (not served by any registry). It runs the
 * operation of each request type off the main thread and sends the result bundle or the error
 * back to the request manager.
 */
package com.a.a.e;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public abstract class b extends IntentService {

    /** One kind of request's work. */
    public interface a {
        Bundle a(Context context, com.a.a.d.a request) throws com.a.a.a.a, com.a.a.a.c;
    }

    public b() {
        super("RequestService");
    }

    public abstract a a(int type);

    @Override
    protected void onHandleIntent(Intent intent) {
        com.a.a.d.a request = intent.getParcelableExtra(com.a.a.d.b.EXTRA_REQUEST);
        ResultReceiver receiver = intent.getParcelableExtra(com.a.a.d.b.EXTRA_RECEIVER);
        Bundle result = new Bundle();
        int code = com.a.a.d.b.RESULT_OK;
        try {
            result = a(request.b()).a(this, request);
        } catch (com.a.a.a.a e) {
            code = com.a.a.d.b.RESULT_CONNECTION_ERROR;
            result.putInt(com.a.a.d.b.EXTRA_STATUS_CODE, e.a());
        } catch (com.a.a.a.c | RuntimeException e) {
            e.printStackTrace();
            code = com.a.a.d.b.RESULT_DATA_ERROR;
        }
        receiver.send(code, result);
    }
}
