/*
 * Callbacks through which a LocationTracker reports tracking start, stop and new positions.
 */
package eu.torvatia.evg.location;

public interface LocationObserver {

	public void onTrackingEnabled(LocationTracker lt);

	public void onLocationChanged(LocationTracker lt, GeoPoint geo);

	public void onTrackingDisabled(LocationTracker lt);

}
