/*
 * Tests the settings screen's login against the backend that Host provides, driving it only
 * through the username and password fields, the save button and the dialogs. The first test runs
 * one session in order: empty input, a wrong password, a right password, a connectivity broadcast,
 * and then logout. Each step relies on the state the step before it left behind. The second test
 * stops the backend and checks the text that LoginManager hands to the failure callback.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.util.LoginCallback;
import eu.torvatia.evg.util.LoginManager;

public class SettingsLoginTest extends Host {

    private SettingsActivity settings;

    /**
     * Fills both fields, clicks save and then calls runStartedServices, in that order, so each
     * status check that follows comes after that call.
     */
    private void login(String user, String password) throws Exception {
        ((EditText) settings.findViewById(R.id.settings_inp_username)).setText(user);
        ((EditText) settings.findViewById(R.id.settings_inp_password)).setText(password);
        settings.findViewById(R.id.settings_btn_save).performClick();
        runStartedServices();
    }

    /**
     * Returns the status text as a String so it can be compared with values from getString.
     */
    private String status() {
        return ((TextView) settings.findViewById(R.id.settings_txt_status)).getText().toString();
    }

    @Test
    public void logsInAndOutAgainstTheBackend() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen has already
        // run its start-up code, including the hint dialog.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clicks the neutral button of the hint dialog that the screen shows on start (see
        // SettingsTest) before the form is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        login("", "");
        // Empty credentials produce a toast, and the next line shows that no service was started
        // for them.
        assertEquals(settings.getString(R.string.settings_toast_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService());

        // The backend rejects this password, and the status shows the failure text.
        login("mitglied", "falsch");
        assertEquals(settings.getString(R.string.settings_txt_info_login_failed), status());

        login("mitglied", "geheim123");
        // The success text is followed by a space and the user name, for example "… mitglied".
        assertEquals(settings.getString(R.string.settings_txt_info_login_ok) + " mitglied", status());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_inp_password).getVisibility());
        // The session cookie is looked up under the portal's own address, not under the local
        // backend's address.
        assertTrue(CookieManager.getInstance().getCookie("https://app.portal.example/").contains("EVGSESSION="));
        String stored = app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("password", "");
        // The raw preference differs from the typed password, yet AppSettings.getPassword returns
        // the plain value, so AppSettings transforms it when writing and reverses that when
        // reading.
        assertNotEquals("geheim123", stored);
        assertEquals("geheim123", new AppSettings(app).getPassword());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Once the looper is idle, the broadcast has left the manager logged out; the services it
        // started then log in again.
        assertFalse(LoginManager.getInstance(app).isLoggedIn());
        runStartedServices();
        assertTrue(LoginManager.getInstance(app).isLoggedIn());

        // With a session active, save asks for confirmation first. The positive button logs out,
        // empties the status and shows the password field again.
        settings.findViewById(R.id.settings_btn_save).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(LoginManager.getInstance(app).isLoggedIn());
        assertEquals("", status());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_inp_password).getVisibility());
    }

    @Test
    public void connectionErrorReachesTheLoginCallback() throws Exception {
        // A one-element array lets the anonymous callback store a value that the test can read
        // afterwards.
        final String[] failure = new String[1];
        // With the server stopped, the login request cannot connect, and onFailure receives the
        // fixed text "ConnectionError!".
        backend.stop();
        LoginManager.getInstance(app).login("mitglied", "geheim123", new LoginCallback() {
            public void onSuccess(String message) {
            }

            public void onFailure(String message) {
                failure[0] = message;
            }
        });
        runStartedServices();
        assertEquals("ConnectionError!", failure[0]);
    }
}
