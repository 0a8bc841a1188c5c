/*
 * Fills a ListView with the office contacts and keeps it sorted by distance to the device.
 * onCreate builds the list and asks for location permission if needed, then sends a FAST_VIEW
 * request through ContactSyncHandler. Rows arrive through deliverResults or requestFinished, and
 * both go to showContacts. That method wraps each ContactTable in a DistanceContact and registers
 * it as an observer of the shared LocationTracker. The tracker's callbacks re-sort the same list,
 * and tracking runs only between onResume and onPause while the permission is held.
 */
package eu.torvatia.evg;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.a.a.d.a;

import eu.torvatia.evg.location.GeoPoint;
import eu.torvatia.evg.location.LocationStateListener;
import eu.torvatia.evg.location.LocationTracker;
import eu.torvatia.evg.records.ContactTable;
import eu.torvatia.evg.remotedata.RemoteDataActivity;
import eu.torvatia.evg.remotedata.RemoteDataHandler;
import eu.torvatia.evg.remotedata.RemoteDataManager;
import eu.torvatia.evg.remotedata.RemoteRequest.RequestType;
import eu.torvatia.evg.remotedata.ResultListener;
import eu.torvatia.evg.remotedata.contacts.ContactSyncHandler;
import eu.torvatia.evg.util.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the union's offices, nearest first once the device location is known. Stored contacts
 * show at once while the server's list refreshes the table.
 */
public class ContactActivity extends RemoteDataActivity implements ResultListener, LocationStateListener
{
	/**
	 * Backing list of the adapter; it is cleared and refilled in place and never replaced, so the
	 * adapter keeps showing this same object.
	 */
	private final ArrayList<DistanceContact> contacts = new ArrayList<DistanceContact>();
	private ArrayAdapter<DistanceContact> adapter;
	private LocationTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<DistanceContact>(this, android.R.layout.simple_list_item_1, contacts);
		list.setAdapter(adapter);
		setContentView(list);

		// Must exist before the request below, because showContacts registers every contact on it.
		tracker = new LocationTracker(this, this);
		// Asked once: the dialog pauses and resumes this screen, and onResume then starts tracking
		if (!Permissions.hasLocationPermission(this))
			Permissions.requestLocationPermission(this);
		// Failures reach only the two error callbacks, which show a toast and leave any rows
		// already listed.
		new RemoteDataManager(this, this).dispatch(RequestType.FAST_VIEW, new ContactSyncHandler(), null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (Permissions.hasLocationPermission(this))
			tracker.startTracking();
	}

	@Override
	protected void onPause()
	{
		// Stopped before super.onPause so no updates arrive while paused; ContactsTest checks that
		// no location listener is left after a pause.
		tracker.stopTracking();
		super.onPause();
	}

	private void showContacts(List<ContactTable> contactList)
	{
		// Each delivery replaces the whole list rather than appending, so stored rows followed by
		// server rows do not show twice.
		contacts.clear();
		for (ContactTable contact : contactList)
		{
			DistanceContact distanceContact = new DistanceContact(contact);
			tracker.addObserver(distanceContact);
			contacts.add(distanceContact);
		}
		sortContacts();
	}

	private void sortContacts()
	{
		// Uses DistanceContact's natural order, where contacts without a known distance come
		// first; the adapter must be told because the list changed in place.
		Collections.sort(contacts);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deliverResults(RemoteDataHandler handler, List<? extends Object> results)
	{
		// Unchecked cast that relies on the contact handler delivering ContactTable rows.
		showContacts((List<ContactTable>) results);
	}

	@Override
	public void requestDataError(a request)
	{
		Toast.makeText(this, R.string.contacts_load_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestConnectionError(a request, int statusCode)
	{
		Toast.makeText(this, R.string.contacts_load_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestFinished(a request, Bundle data)
	{
		ArrayList<ContactTable> result = data.getParcelableArrayList("eu.torvatia.evg.extra.contactsresult");
		showContacts(result);
	}

	@Override
	public void onProviderStateChanged(LocationTracker lt, boolean providerEnabled)
	{
		// A provider change can change which distances are known, so the order is rebuilt.
		sortContacts();
	}

	@Override
	public void onLocationChanged(LocationTracker lt, GeoPoint geo)
	{
		sortContacts();
	}

	@Override
	public void onProviderUnavailable(LocationTracker lt)
	{
	}
}
