package eu.torvatia.evg.remotedata;

import android.os.Bundle;

import com.a.a.d.a;

/**
 * This Interface is mainly used by the RemoteDataManager to handle Request callbacks.
 */
public interface RemoteCallback {

	/**
	 * Implementations here only forward these calls to the next listener.
	 */
	void requestDataError(a request);

	void requestConnectionError(a request, int statusCode);

	/**
	 * data is the bundle that handlers read from in saveResult.
	 */
	void requestFinished(a request, Bundle data);
}
