/*
 * Checks how the push checkbox in settings and a start of the app keep the device's registration
 * on the backend in line with AppSettings. The first test clicks the box three times: the first
 * click fetches a token, the second registers it, and the third removes it and turns push off. The
 * second test stores a token, starts MainActivity, and expects it to be registered, then removed
 * once push is disabled.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import eu.torvatia.evg.data.AppSettings;

public class PushRegistrationTest extends Host {

    @Test
    public void pushBoxAddsAndRemovesTheDevice() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings opens with a dialog, and its neutral button is pressed so the checkbox can be
        // used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        CheckBox push = activity.findViewById(R.id.settings_chk_text_push);
        AppSettings settings = new AppSettings(app);
        assertTrue(push.isChecked());

        push.performClick(); // first use: the token is fetched from the push service
        runStartedServices();
        String token = settings.getRegistrationId();
        assertFalse(token.isEmpty());
        // The first click only produces a token, and nothing is registered on the backend yet.
        assertTrue(backend.registrations.isEmpty());

        push.performClick();
        runStartedServices();
        // The backend must now hold exactly the fetched token.
        assertEquals(Collections.singleton(token), backend.registrations);
        assertTrue(settings.isDeviceRegisteredToBackend());
        assertTrue(settings.isPushEnabled());

        push.performClick();
        runStartedServices();
        assertTrue(backend.registrations.isEmpty());
        assertFalse(settings.isDeviceRegisteredToBackend());
        assertFalse(settings.isPushEnabled());
    }

    @Test
    public void appStartSyncsTheStoredSetting() throws Exception {
        AppSettings settings = new AppSettings(app);
        // A token is stored directly so that app start has something to sync without fetching one.
        settings.saveRegistrationId("device-token-1");

        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        assertEquals(Collections.singleton("device-token-1"), backend.registrations);
        assertTrue(settings.isDeviceRegisteredToBackend());

        // With push disabled, the next start must remove the device from the backend.
        settings.savePushEnabledState(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        assertTrue(backend.registrations.isEmpty());
        assertFalse(settings.isDeviceRegisteredToBackend());
    }
}
