/*
 * Routes a RemoteRequest by its RequestType between a handler's local storage and the activity's
 * request queue, and reacts once the queued object finishes. dispatch either hands local results
 * straight to the ResultListener, or it creates the outgoing object, stores it as a key in
 * pendingRequests and sends it through the activity with this manager as callback. requestFinished
 * looks that key up again to decide whether to forward the data, save it or do both, and then
 * drops the entry.
 */
package eu.torvatia.evg.remotedata;

import android.os.Bundle;

import com.a.a.d.a;

import eu.torvatia.evg.remotedata.RemoteRequest.RequestType;

import java.util.HashMap;
import java.util.List;

public class RemoteDataManager implements RemoteCallback {

	/**
	 * requestFinished expects every finished object to have been stored here by dispatch before it
	 * was sent.
	 */
	private HashMap<a, RemoteRequest> pendingRequests = new HashMap<a, RemoteRequest>();
	private ResultListener resultListener;
	private RemoteDataActivity activity;

	public RemoteDataManager(RemoteDataActivity activity, ResultListener resultListener) {
		this.resultListener = resultListener;
		this.activity = activity;
	}

	public void dispatch(RequestType type, RemoteDataHandler handler, Object payload) {
		RemoteRequest request = new RemoteRequest(type, handler, payload);

		switch (type) {
			case FAST_VIEW:
				List loadLocalResult = handler.loadLocal(activity, request);
				// When stored data exists it is shown at once, and the later remote result for
				// FAST_VIEW is only saved, not delivered.
				if (loadLocalResult != null && !loadLocalResult.isEmpty()) {
					resultListener.deliverResults(handler, loadLocalResult);
				} else {
					// Nothing stored locally, so the remote result is handled like a forced refresh.
					request = new RemoteRequest(RequestType.FORCE_REFRSH, handler, payload);
				}

				a remoteRequest = handler.createRequest(request);
				pendingRequests.put(remoteRequest, request);
				activity.sendRequest(remoteRequest, this);
				break;
			case FORCE_REFRSH:
				remoteRequest = handler.createRequest(request);
				pendingRequests.put(remoteRequest, request);
				activity.sendRequest(remoteRequest, this);
				break;
			// The list passes through unchecked, so a null or empty result from the handler
			// reaches the listener as is.
			case LOAD_DB:
				List localResult = handler.loadLocal(activity, request);
				resultListener.deliverResults(handler, localResult);
				break;
			case LOAD_REMOTE:
				remoteRequest = handler.createRequest(request);
				pendingRequests.put(remoteRequest, new RemoteRequest(type, handler, payload));
				activity.sendRequest(remoteRequest, this);
				break;
			default:
				break;
		}
	}

	/**
	 * Error callbacks are forwarded unchanged and leave the pendingRequests entry in place.
	 */
	@Override
	public void requestDataError(a request) {
		resultListener.requestDataError(request);
	}

	@Override
	public void requestConnectionError(a request, int statusCode) {
		resultListener.requestConnectionError(request, statusCode);
	}

	@Override
	public void requestFinished(a request, Bundle data) {
		RemoteRequest typedRequest = pendingRequests.get(request);

		switch (typedRequest.getType()) {
			case FAST_VIEW:
				typedRequest.getHandler().saveResult(activity, data, typedRequest);
				break;
			case FORCE_REFRSH:
				resultListener.requestFinished(request, data);
				typedRequest.getHandler().saveResult(activity, data, typedRequest);
				break;
			case LOAD_REMOTE:
				resultListener.requestFinished(request, data);
				break;
			default:
				break;
		}

		pendingRequests.remove(request);
	}

}
