/*
 * Stand-in for the request library's request manager (not served by any registry). It starts the
 * bound request service with the request and a result receiver, and hands the outcome, on the
 * main thread, to every listener of that request.
 */
package com.a.a.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class b {
    public static final String EXTRA_REQUEST = "com.a.a.extra.request";
    public static final String EXTRA_RECEIVER = "com.a.a.extra.receiver";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CONNECTION_ERROR = 1;
    public static final int RESULT_DATA_ERROR = 2;
    public static final String EXTRA_STATUS_CODE = "com.a.a.extra.statusCode";

    /** Listener of a request's outcome. */
    public interface b_2 {
        void a(a request);

        void a(a request, int statusCode);

        void a(a request, Bundle data);

        void b(a request, Bundle data);
    }

    private final Context context;
    private final Class<? extends com.a.a.e.b> serviceClass;
    private final HashMap<a, List<b_2>> listeners = new HashMap<a, List<b_2>>();

    protected b(Context context, Class<? extends com.a.a.e.b> serviceClass) {
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
    }

    public void a(final a request, b_2 listener) {
        List<b_2> waiting = listeners.get(request);
        if (waiting != null) {
            // the same request is already under way: its outcome goes to this listener too
            waiting.add(listener);
            return;
        }
        waiting = new ArrayList<b_2>();
        waiting.add(listener);
        listeners.put(request, waiting);

        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                List<b_2> done = listeners.remove(request);
                if (done == null) {
                    return;
                }
                for (b_2 l : done) {
                    if (resultCode == RESULT_OK) {
                        l.a(request, data);
                    } else if (resultCode == RESULT_CONNECTION_ERROR) {
                        l.a(request, data.getInt(EXTRA_STATUS_CODE));
                    } else {
                        l.a(request);
                    }
                }
            }
        };
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }
}
