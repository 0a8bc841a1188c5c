/*
 * Keeps the local contact table in step with the server. createRequest always sends the default
 * request, loadLocal reads every stored ContactTable row, and saveResult replaces the whole table
 * with the contacts from a finished response. Each database method takes the EVGDBHelper through
 * OpenHelperManager and releases it in finally, so every getHelper call is paired with
 * releaseHelper even when a query throws.
 */
package eu.torvatia.evg.remotedata.contacts;

import android.content.Context;
import android.os.Bundle;

import com.a.a.d.a;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import eu.torvatia.evg.data.EVGDBHelper;
import eu.torvatia.evg.records.ContactTable;
import eu.torvatia.evg.remotedata.RemoteDataHandler;
import eu.torvatia.evg.remotedata.RemoteRequest;
import eu.torvatia.evg.remotedata.RequestFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ContactSyncHandler class represents a class that handles Remote data between the server and the local database.
 */
public class ContactSyncHandler extends RemoteDataHandler {

	@Override
	public a createRequest(RemoteRequest request) {
		return RequestFactory.createDefaultRequest();
	}

	@Override
	public List<? extends Object> loadLocal(Context context, RemoteRequest request) {
		// On SQLException the list stays null and null is returned, which RemoteDataManager's
		// FAST_VIEW path treats the same as no local data.
		EVGDBHelper dbHelper = null;
		List<ContactTable> contacts = null;

		try {
			dbHelper = OpenHelperManager.getHelper(context, EVGDBHelper.class);
			Dao<ContactTable, Integer> contactDao = dbHelper.getContactDao();

			contacts = contactDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			OpenHelperManager.releaseHelper();
		}

		return contacts;

	}

	@Override
	public void saveResult(Context context, Bundle data, RemoteRequest request) {
		ArrayList<ContactTable> contacts = data
				.getParcelableArrayList("eu.torvatia.evg.extra.contactsresult");

		try {
			EVGDBHelper dbHelper = OpenHelperManager.getHelper(context, EVGDBHelper.class);
			Dao<ContactTable, Integer> contactDao = dbHelper.getContactDao();

			// Clear existing database in order to always be in sync
			contactDao.updateRaw("DELETE FROM 't_contact';");

			// Load all contacts to the database
			for (ContactTable contact : contacts) {
				// createOrUpdate matches on the row id. A contact whose id repeats within the list
				// updates the row already inserted, so duplicates end up as one row.
				contactDao.createOrUpdate(contact);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
