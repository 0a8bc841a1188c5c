/*
 * Wraps a contact so it can follow the location tracker and be sorted by distance: tracker
 * callbacks refresh the cached distance to the contact's coordinates, compareTo orders by it, and
 * toString renders it for a list.
 */
package eu.torvatia.evg;

import eu.torvatia.evg.location.GeoPoint;
import eu.torvatia.evg.location.LocationObserver;
import eu.torvatia.evg.location.LocationTracker;
import eu.torvatia.evg.records.ContactTable;

import java.util.Locale;

/**
 * Wrapper class for order kontaktList
 */
public class DistanceContact implements LocationObserver, Comparable
{
	/**
	 * -1 means no distance is known, either before tracking starts or after it is disabled.
	 */
	double distance = -1;
	ContactTable contact;
	
	public DistanceContact(ContactTable contact)
	{
		this.contact = contact;
	}

	private Double getDistance()
	{
		return distance;
	}

	public int compareDistance(DistanceContact contact)
	{
		// Ascending order, so contacts with unknown distance (-1) sort ahead of any measured one,
		// e.g. -1 against 12.4 returns -1.
		return distance>contact.getDistance()?1:distance<contact.getDistance()?-1:0;
	}
	
	public ContactTable getContact(){
		return this.contact;
	}
	
	@Override
	public void onTrackingEnabled(LocationTracker tracker)
	{
		distance = tracker.distanceTo(new GeoPoint(contact.getLat(), contact.getLng()));
	}
	
	@Override
	public void onLocationChanged(LocationTracker tracker, GeoPoint location)
	{
		distance = tracker.distanceTo(new GeoPoint(contact.getLat(), contact.getLng()));
	}

	@Override
	public void onTrackingDisabled(LocationTracker tracker)
	{
		distance = -1;
	}

	@Override
	public int compareTo(Object another)
	{
		return this.compareDistance((DistanceContact)another);
	}
	
	@Override
	public String toString()
	{
		if(distance < 0)
			return contact.getName();
		else
			return String.format(Locale.getDefault(), "%.0f km - %s", distance, contact.getName());
	}

}
