/*
 * Contract that RemoteDataManager drives: createRequest builds the outgoing object, loadLocal
 * reads stored data, and saveResult persists a finished response.
 */
package eu.torvatia.evg.remotedata;

import android.content.Context;
import android.os.Bundle;

import com.a.a.d.a;

import java.util.List;

public abstract class RemoteDataHandler {

	public abstract a createRequest(RemoteRequest request);

	public abstract List<? extends Object> loadLocal(Context context, RemoteRequest request);

	public abstract void saveResult(Context context, Bundle data, RemoteRequest request);
}
