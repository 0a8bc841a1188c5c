/*
 * Sends objects to the shared RemoteRequestQueue and relays its callbacks to a single
 * RemoteCallback, in the same way RemoteDataActivity does but without an activity. sendRequest
 * registers the object with the queue and tracks it in pendingRequests. A success callback is
 * forwarded only for a tracked object, which is removed first, so a repeated callback is ignored.
 * Error callbacks are forwarded for any object.
 */
package eu.torvatia.evg.remotedata;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.a.a.d.a;
import com.a.a.d.b;

import java.util.ArrayList;

public class RemoteRequestAdapter implements b.b_2 {

	protected RemoteRequestQueue requestQueue;

	protected ArrayList<a> pendingRequests;
	private RemoteCallback listener;

	public RemoteRequestAdapter(Context context, RemoteCallback listener) {
		this.listener = listener;
		requestQueue = RemoteRequestQueue.getInstance(context);

		pendingRequests = new ArrayList<a>();
	}

	@Override
	public void a(a request) {
		listener.requestDataError(request);
	}

	@Override
	public void a(a request, int statusCode) {
		listener.requestConnectionError(request, statusCode);
	}

	@Override
	public void a(a request, Bundle data) {
		if (pendingRequests.contains(request)) {
			pendingRequests.remove(request);
			listener.requestFinished(request, data);
		}
	}

	/**
	 * Adds the given Request to the Queue and to the ArrayList
	 * responsible for handling pending Tasks
	 */
	public void sendRequest(a request) {
		requestQueue.a(request, this);

		pendingRequests.add(request);
	}

	@Override
	public void b(a request, Bundle data) {
		Log.d("ERROR", "onRequestCustomError was called");
	}
}
