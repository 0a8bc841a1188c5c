/*
 * Robolectric tests of the contact list and of the distance logic on the Host fixture. shown reads
 * the rendered rows, deviceAt feeds a network fix and runs the callbacks, and allowLocation sets
 * all three conditions tracking needs. answerPermission replays the permission dialog as a pause,
 * an answer and a resume. The screen tests check the nearest-first order and the names-only
 * fallback; the others check the distance formula and how contacts with unknown distances sort and
 * print.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.location.GeoPoint;
import eu.torvatia.evg.location.LocationTracker;
import eu.torvatia.evg.records.ContactTable;

public class ContactsTest extends Host {

    /**
     * Kilometres per degree of arc on a sphere of radius 6378.388 km, about 111.32.
     */
    private static final double PI_DEGREE_KM = 6378.388 * Math.PI / 180;

    private List<String> shown(ContactActivity activity) {
        // The list is the only child of the content view, as ContactActivity sets it.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    private void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix reaches every registered listener; idle then runs the re-sort it triggers.
        locations().simulateLocation(fix);
        idle();
    }

    private ShadowLocationManager locations() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void allowLocation() throws Exception {
        // Tracking needs the app's own GPS setting, the runtime permission and an enabled network
        // provider; the refusal test shows that the permission alone is not enough.
        new AppSettings(app).saveGPSAllowedState(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The permission dialog pauses the screen, delivers the answer and resumes it, as on a device. */
    private ContactActivity answerPermission(ActivityController<ContactActivity> screen, boolean grant) throws Exception {
        ContactActivity activity = screen.get();
        // The screen asked for the permission when it was created.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        screen.pause();
        if (grant) {
            allowLocation();
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.ACCESS_COARSE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivers the answer under request code 0, as the framework would before resuming.
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        // On resume, ContactActivity starts tracking only if the permission is now held.
        screen.resume();
        // No second request follows, because the screen asks only from onCreate.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return activity;
    }

    @Test
    public void officesAreListedNearestFirst() throws Exception {
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity activity = answerPermission(screen, true);
        // Runs the fetch service, which must deliver three offices.
        runStartedServices();
        deviceAt(48.1374, 11.5755); // Munich, Marienplatz
        List<String> rows = shown(activity);
        assertEquals(3, rows.size());
        assertEquals("1 km - Geschäftsstelle München", rows.get(0));
        assertTrue(rows.get(1).endsWith(" km - Geschäftsstelle Frankfurt"));
        assertTrue(rows.get(2).endsWith(" km - Geschäftsstelle Berlin"));
        screen.pause();
        // Pausing stops the tracker and removes its location listeners.
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedOrDisallowedLocationShowsOnlyNames() throws Exception {
        ContactActivity activity = answerPermission(Robolectric.buildActivity(ContactActivity.class).setup(), false);
        runStartedServices();
        deviceAt(48.1374, 11.5755);
        // Without tracking no distance is known, and because the sort is stable the server's order
        // stays.
        assertEquals(Arrays.asList("Geschäftsstelle Frankfurt", "Geschäftsstelle Berlin", "Geschäftsstelle München"), shown(activity));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The app's GPS setting was never saved in this test, so tracking refuses to start despite
        // the permission.
        assertFalse(new LocationTracker(app).startTracking());
    }

    @Test
    public void distanceIsTheGreatCircleInKilometres() {
        // One degree of latitude along a meridian gives PI_DEGREE_KM, and 90 degrees of longitude
        // along the equator gives 90 times that.
        assertEquals(PI_DEGREE_KM, LocationTracker.calculateDistance(new GeoPoint(0, 0), new GeoPoint(1, 0)), 1e-6);
        assertEquals(90 * PI_DEGREE_KM, LocationTracker.calculateDistance(new GeoPoint(0, 0), new GeoPoint(0, 90)), 1e-6);
    }

    @Test
    public void unknownDistancesSortFirst() throws Exception {
        allowLocation();
        LocationTracker tracker = new LocationTracker(app);
        // Started before the fix, so deviceAt reaches this tracker.
        tracker.startTracking();
        deviceAt(0, 0);
        DistanceContact far = contact("Fern", 0, 2);
        DistanceContact near = contact("Nah", 0, 1);
        // Never registered as an observer, so its distance stays unknown, and it sorts before the
        // known ones.
        DistanceContact unknown = new DistanceContact(office("Unbekannt", 0, 3));
        tracker.addObserver(far);
        tracker.addObserver(near);
        List<DistanceContact> list = new ArrayList<DistanceContact>(Arrays.asList(far, unknown, near));
        Collections.sort(list);
        assertEquals(Arrays.asList(unknown, near, far), list);
        assertEquals("Unbekannt", unknown.toString());
        // Disabling tracking drops the known distance, so the contact prints its plain name again.
        far.onTrackingDisabled(tracker);
        assertEquals("Fern", far.toString());
    }

    private static ContactTable office(String name, double lat, double lng) {
        ContactTable c = new ContactTable();
        c.setName(name);
        c.setLat(lat);
        c.setLng(lng);
        return c;
    }

    private static DistanceContact contact(String name, double lat, double lng) {
        return new DistanceContact(office(name, lat, lng));
    }
}
