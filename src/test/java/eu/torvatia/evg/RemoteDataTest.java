/*
 * Calls RemoteDataManager.dispatch with each RequestType on the contact table, with the backend
 * serving three contacts. Recorder keeps what comes from the database in delivered and the
 * backend's result in finished. Before each mode the table holds one "Alt" row or is empty, so the
 * asserts show which modes read the table, which fetch, and which store the fetched rows. The
 * second test sends a generic request through RemoteRequestAdapter and checks the calendar text
 * that comes back.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.a.a.d.a;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import eu.torvatia.evg.data.EVGDBHelper;
import eu.torvatia.evg.records.ContactTable;
import eu.torvatia.evg.remotedata.RemoteDataHandler;
import eu.torvatia.evg.remotedata.RemoteDataManager;
import eu.torvatia.evg.remotedata.RemoteRequest.RequestType;
import eu.torvatia.evg.remotedata.RemoteRequestAdapter;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.remotedata.ResultListener;
import eu.torvatia.evg.remotedata.contacts.ContactSyncHandler;

public class RemoteDataTest extends Host {

    /** Records what reaches the listener. */
    static class Recorder implements ResultListener {
        /**
         * This stays null until deliverResults runs, which lets a test tell "nothing delivered"
         * from an empty list. It holds contact names in the order received.
         */
        List<String> delivered;
        /**
         * This stays null unless requestFinished is called, so null means no result reached the
         * listener.
         */
        Bundle finished;

        public void deliverResults(RemoteDataHandler handler, List<? extends Object> results) {
            delivered = new ArrayList<String>();
            for (Object contact : results) {
                // The cast assumes results come from the contact handler as ContactTable rows.
                delivered.add(((ContactTable) contact).getName());
            }
        }

        public void requestDataError(a request) {
        }

        public void requestConnectionError(a request, int statusCode) {
        }

        public void requestFinished(a request, Bundle data) {
            finished = data;
        }
    }

    private Dao<ContactTable, Integer> dao;

    private int received(Recorder recorder) {
        // The backend's contacts are counted from the list stored under the contactsresult key of
        // the finished bundle.
        return recorder.finished.getParcelableArrayList("eu.torvatia.evg.extra.contactsresult").size();
    }

    private void storeOldContact() throws Exception {
        // The table is emptied and gets a single "Alt" row, so it differs from the backend's three
        // contacts.
        dao.deleteBuilder().delete();
        ContactTable old = new ContactTable();
        old.setName("Alt");
        dao.create(old);
    }

    @Test
    public void dispatchModesDeliverAndStoreAsTheManagerSays() throws Exception {
        // The activity is created only to give RemoteDataManager a context.
        BecomeMemberActivity activity = Robolectric.buildActivity(BecomeMemberActivity.class).setup().get();
        dao = OpenHelperManager.getHelper(app, EVGDBHelper.class).getContactDao();
        ContactSyncHandler handler = new ContactSyncHandler();
        storeOldContact();

        Recorder db = new Recorder();
        new RemoteDataManager(activity, db).dispatch(RequestType.LOAD_DB, handler, null);
        assertEquals("[Alt]", db.delivered.toString());
        // LOAD_DB answers from the table at once and starts no service.
        assertNull(shadowOf(app).peekNextStartedService());

        Recorder remote = new Recorder();
        new RemoteDataManager(activity, remote).dispatch(RequestType.LOAD_REMOTE, handler, null);
        runStartedServices();
        assertEquals(3, received(remote));
        // LOAD_REMOTE hands over the 3 fetched contacts but leaves the table at its 1 row.
        assertEquals(1, dao.countOf());

        Recorder refresh = new Recorder();
        new RemoteDataManager(activity, refresh).dispatch(RequestType.FORCE_REFRSH, handler, null);
        runStartedServices();
        assertEquals(3, received(refresh));
        // FORCE_REFRSH both hands over and stores the contacts, so the table goes from 1 row to 3.
        assertEquals(3, dao.countOf());

        storeOldContact();
        Recorder fast = new Recorder();
        new RemoteDataManager(activity, fast).dispatch(RequestType.FAST_VIEW, handler, null);
        assertEquals("[Alt]", fast.delivered.toString());
        runStartedServices();
        // When the table has rows, FAST_VIEW shows them at once and then refreshes the table from
        // 1 to 3 rows, but the listener gets no remote result.
        assertNull(fast.finished);
        assertEquals(3, dao.countOf());

        dao.deleteBuilder().delete();
        Recorder empty = new Recorder();
        new RemoteDataManager(activity, empty).dispatch(RequestType.FAST_VIEW, handler, null);
        // With an empty table, FAST_VIEW has nothing to show from the database, so it fetches,
        // delivers the 3 contacts and stores them.
        assertNull(empty.delivered);
        runStartedServices();
        assertEquals(3, received(empty));
        assertEquals(3, dao.countOf());
    }

    @Test
    public void genericRequestFetchesCalendarFile() throws Exception {
        Recorder recorder = new Recorder();
        a request = new a(RequestFactory.REQUEST_GENERIC);
        request.a("eu.torvatia.evg.extra.icsurl", "https://app.company.example/termine/betriebsversammlung.ics?id=7");
        new RemoteRequestAdapter(app, recorder).sendRequest(request);
        runStartedServices();
        // The calendar text comes back under the requestIcsResult key of the finished bundle.
        assertTrue(recorder.finished.getString("eu.torvatia.evg.extra.requestIcsResult").contains("SUMMARY:Betriebsversammlung"));
    }
}
