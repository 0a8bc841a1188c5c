package eu.torvatia.evg.remotedata;

import java.util.List;

/**
 * Gets the forwarded remote callbacks as well as results read from the local store.
 */
public interface ResultListener extends RemoteCallback {

	/**
	 * Delivers a list of results loaded from the local database.
	 * @param handler The handler that loaded the results.
	 * @param results The loaded results.
	 */
	public void deliverResults(RemoteDataHandler handler, List<? extends Object> results);
}
