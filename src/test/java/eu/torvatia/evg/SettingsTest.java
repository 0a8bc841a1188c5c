/*
 * Checks that the settings check boxes show the values stored through AppSettings and write clicks
 * back at once. It also checks that ticking the box in the start-up hint dialog stops that hint on
 * the next launch. A second test checks that with no active network the login controls are hidden
 * and the status says there is no connection.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import eu.torvatia.evg.data.AppSettings;

public class SettingsTest extends Host {

    @Test
    public void boxesShowAndStoreTheSettingsAndTheHintCanBeTurnedOff() throws Exception {
        AppSettings settings = new AppSettings(app);
        // The values are stored before the activity is built, because the boxes are filled from
        // storage when the screen is created.
        settings.saveGPSAllowedState(true);
        settings.savePushEnabledState(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox gps = activity.findViewById(R.id.settings_chk_gps);
        assertTrue(gps.isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.settings_chk_text_push)).isChecked());
        gps.performClick();
        // The AppSettings instance was made before the click, yet it already returns the new
        // value, so it reads storage on each call.
        assertFalse(settings.isGpsAllowed());

        // This is the hint the screen showed on start; ticking its box before the neutral click is
        // what turns it off.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) hint.findViewById(R.id.idCheckbox)).performClick();
        hint.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Clearing the shadow's record means a null result below can only mean the second launch
        // showed no hint.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineHidesTheLoginAndSaysSo() {
        // A null active network makes the screen take the offline path as soon as it is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.settings_txt_info_no_connection),
                ((TextView) activity.findViewById(R.id.settings_txt_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_btn_save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_inp_username).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_inp_password).getVisibility());
    }
}
