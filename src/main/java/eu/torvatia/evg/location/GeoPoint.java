/*
 * Holds a latitude and longitude in degrees, set from raw values or read from an Android Location,
 * for the tracker's distance and notification code.
 */
package eu.torvatia.evg.location;

import android.location.Location;

/**
 * A coordinate represented in degree for latitude and longitude
 *
 */
public class GeoPoint {

    double latitude;
    double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(Location l) {
        this.latitude = l.getLatitude();
        this.longitude = l.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
