/*
 * Tracks the device position through the network location provider when the app settings allow it,
 * and fans each update out to two listener lists. startTracking checks the setting and the
 * provider and registers an anonymous LocationListener. That listener stores the newest fix in
 * lastLocation, forwards it to every observer and state listener, and reports provider changes to
 * both lists; stopTracking unregisters it. The stored fix backs distanceTo and is replayed to
 * observers added later. calculateDistance is a static helper usable without an instance.
 */
package eu.torvatia.evg.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import eu.torvatia.evg.data.AppSettings;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * LocationTracker gets positions from the network provider and
 * delegates the current position to the registered {@link LocationObserver}
 * and {@link LocationStateListener} instances.
 *
 */
public class LocationTracker {

    /**
     * Used for the settings lookup and for each LocationManager lookup.
     */
    Context context;
    /**
     * Newest fix from the provider; stays null until the first update arrives, which distanceTo
     * and addObserver both check.
     */
    Location lastLocation = null;
    /**
     * Lets the anonymous LocationListener pass this tracker to callbacks, where this would mean
     * the listener itself.
     */
    LocationTracker self = this;
    ArrayList<LocationObserver> observers;
    ArrayList<LocationStateListener> stateListeners;

    /**
     * Assigned by startTracking only when the provider is enabled, and cleared by stopTracking.
     */
    LocationListener locationListener;

    public LocationTracker(Context context) {
        this(context, null);
    }

    public LocationTracker(Context ctxt, LocationStateListener locationStateListener) {
        observers = new ArrayList<LocationObserver>();
        stateListeners = new ArrayList<LocationStateListener>();
        this.context = ctxt;

        // A null listener is skipped so the notification loops never call into null.
        if (locationStateListener != null) {
            stateListeners.add(locationStateListener);
        }
    }

    /**
     * Applies the spherical law of cosines to radian coordinates and scales the central angle by
     * R, so the result is in kilometres. For two equator points one degree of longitude apart the
     * cosine is cos(π/180), acos gives about 0.01745 and the distance is about 111.3 km.
     */
    public static double calculateDistance(GeoPoint point1, GeoPoint point2) {
        double lat1 = point1.getLatitude();
        double lon1 = point1.getLongitude();
        double lat2 = point2.getLatitude();
        double lon2 = point2.getLongitude();
        double R = 6378.388;

        lat1 = lat1 * Math.PI / 180;
        lon1 = lon1 * Math.PI / 180;
        lat2 = lat2 * Math.PI / 180;
        lon2 = lon2 * Math.PI / 180;

        // Rounding can push the cosine just above 1 for (nearly) identical points.
        return (R * Math.acos(Math.min(1, (Math.sin(lat1)) * Math.sin(lat2)
                + (Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)))));
    }

    /**
     * Calculates the distance from the current location to the given point.
     *
     * @param geo the point to measure the distance to
     * @return Distance between in kilometer, or -1 if no location is known yet
     */
    public double distanceTo(GeoPoint geo) {

        // Returns -1 instead of a distance until a fix has been stored, so callers must test for a
        // negative result.
        if (lastLocation == null) {
            return -1;
        }
        GeoPoint current = new GeoPoint(lastLocation);
        return calculateDistance(geo, current);
    }

    public void addObserver(LocationObserver locationTrackerObserver) {
        observers.add(locationTrackerObserver);

        // Replays the stored fix to the new observer at once instead of leaving it to wait for the
        // next provider update.
        if (lastLocation != null) {
            GeoPoint geo = new GeoPoint(lastLocation);
            locationTrackerObserver.onLocationChanged(self, geo);
        }
    }

    /**
     * Starts tracking via the network provider
     *
     * @return <code>true</code> if permission is allowed and the
     * network provider is enabled.
     * <code>false</code> if the user did not allow to use GPS system or
     * the network provider is disabled.
     */
    public boolean startTracking() {

        // A failure while reading the setting is only printed, and tracking then goes ahead as if
        // it were allowed.
        try {
            if (!new AppSettings(context).isGpsAllowed()) {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isNetworkEnabled = locManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The listener is created and registered only on this branch.
        if (isNetworkEnabled) {

            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    // Stored before notifying so that distanceTo and addObserver see this fix
                    // during and after the callbacks.
                    lastLocation = location;

                    GeoPoint position = new GeoPoint(lastLocation);

                    for (LocationObserver o : observers) {
                        o.onLocationChanged(self, position);
                    }
                    for (LocationStateListener l : stateListeners) {
                        l.onLocationChanged(self, position);
                    }
                }

                // Observers get onTrackingDisabled and state listeners a false state, mirroring
                // onProviderEnabled below.
                public void onProviderDisabled(String provider) {
                    for (LocationObserver o : observers) {
                        o.onTrackingDisabled(self);
                    }

                    for (LocationStateListener l : stateListeners) {
                        l.onProviderStateChanged(self, false);
                    }
                }

                public void onProviderEnabled(String provider) {
                    for (LocationObserver o : observers) {
                        o.onTrackingEnabled(self);
                    }
                    for (LocationStateListener l : stateListeners) {
                        l.onProviderStateChanged(self, true);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status,
                        Bundle extras) {
                    Log.d("GPS", "onStatusChanged() status:" + status);

                }

            };
            // Register listener to provider
            locManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 100000L, 10, locationListener);

            // The registration above asks for updates at least 100000 ms (100 s) apart and after
            // at least 10 m of movement; observers then hear that tracking is enabled.
            for (LocationObserver o : observers) {
                o.onTrackingEnabled(self);
            }
        } else {
            // With the provider off, state listeners first get onProviderUnavailable and then,
            // below, a false state change.
            for (LocationStateListener l : stateListeners) {
                l.onProviderUnavailable(self);
            }
        }

        // Runs on both branches, so each state listener receives the resulting provider state once
        // per call.
        for (LocationStateListener l : stateListeners) {
            l.onProviderStateChanged(self, isNetworkEnabled);
        }
        return isNetworkEnabled;
    }

    /**
     * Checks only the provider, without the app setting or any tracker state.
     */
    public static boolean isNetworkEnabled(Context ctxt) {
        LocationManager locManager = (LocationManager) ctxt.getSystemService(Context.LOCATION_SERVICE);

        return locManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void stopTracking() {
        LocationManager locManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // Skips removal when no listener is registered; clearing the field afterwards makes
        // repeated calls do nothing.
        if (locManager != null && locationListener != null) {
            locManager.removeUpdates(locationListener);
        }
        locationListener = null;

    }

}
