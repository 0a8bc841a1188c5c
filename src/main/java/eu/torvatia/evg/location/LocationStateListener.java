package eu.torvatia.evg.location;

public interface LocationStateListener {

	/**
	 * Called when the state of the network provider is known or has changed.
	 * @param providerEnabled <code>true</code> if the network provider is enabled, <code>false</code> otherwise
	 */
	public void onProviderStateChanged(LocationTracker lt, boolean providerEnabled);
	
	public void onLocationChanged(LocationTracker lt, GeoPoint geo);
	
	public void onProviderUnavailable(LocationTracker lt);

}
