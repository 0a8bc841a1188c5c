package eu.torvatia.evg.remotedata;

import android.content.Context;

import com.a.a.d.b;

public class RemoteRequestQueue extends b {
	
	// Singleton instance of Queue.
	private static RemoteRequestQueue instance;
	
	/**
	 * Initialize the queue and bind it to the corresponding
	 * Request-service with the given context.
	 */
	private RemoteRequestQueue(Context ctx) {
		super(ctx, EVGRequestService.class);
	}
	
	/**
	 * Only the first context is kept, and later calls get the same queue. The method is
	 * synchronized so two callers cannot create two queues.
	 */
	public static synchronized RemoteRequestQueue getInstance(Context ctx) {
		if (instance == null) {
			instance = new RemoteRequestQueue(ctx);
		}
		
		return instance;
	}
	
}
