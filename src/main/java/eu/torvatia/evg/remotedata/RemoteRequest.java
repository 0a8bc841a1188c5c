package eu.torvatia.evg.remotedata;

/**
 * Keeps the mode and handler chosen at dispatch, so RemoteDataManager can decide what to do when
 * the response arrives.
 */
public class RemoteRequest {

	public static enum RequestType {
		/**
		 * Bypasses the local database and asks the RemoteDataHandler to create a new connection to the Server
		 * asynchronously.
		 */
		FORCE_REFRSH,

		/**
		 * Tries to load data from the local database and afterwards send a request, so the database gets refreshed
		 * in the background and the UI gets fast results.
		 */
		FAST_VIEW,

		/**
		 * Tries to load data from the Database synchronously.
		 */
		LOAD_DB,

		/**
		 * Loads data from the server without refreshing the local database.
		 */
		LOAD_REMOTE
	}

	/**
	 * Package-private fields; payload has no getter.
	 */
	RequestType type;
	RemoteDataHandler handler;
	Object payload;

	public RemoteRequest(RequestType type, RemoteDataHandler handler, Object payload) {
		this.type = type;
		this.payload = payload;
		this.handler = handler;
	}

	public RequestType getType() {
		return type;
	}

	public RemoteDataHandler getHandler() {
		return handler;
	}
}
