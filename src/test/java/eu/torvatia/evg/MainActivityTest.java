/*
 * Clicks each position of the home screen list and checks which activity it starts. open takes the
 * list as the first child of the content view, clicks a position, idles the main looper and pops
 * the next started intent. pickFromDialog does the same for the list in the latest dialog.
 * Positions 5 and 6 open a dialog whose chosen index is passed on as "selected", and position 3
 * starts a chooser whose returned file leads to the upload screen.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import eu.torvatia.evg.calendar.CalendarDayActivity;
import eu.torvatia.evg.upload.ImageUploadActivity;

public class MainActivityTest extends Host {

    private MainActivity main;

    private Intent open(int position) {
        // The home list must be the first child of android.R.id.content, or the cast fails.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The position also serves as the row id, and no row view is passed.
        list.performItemClick(null, position, position);
        // Idling runs any work the click posted, so its startActivity is recorded before it is
        // read.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent pickFromDialog(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeScreenOpensEveryScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The array index equals the list position, and null marks positions 3, 5 and 6, which
        // open a chooser or a dialog and are checked further down.
        Class<?>[] screens = {CalendarActivity.class, NewsActivity.class, SurveyActivity.class, null,
                BecomeMemberActivity.class, null, null, ContactActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), open(i).getComponent().getClassName());
            }
        }

        open(5);
        Intent about = pickFromDialog(2);
        assertEquals(AboutContentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(2, about.getIntExtra("selected", -1));
        open(6);
        Intent service = pickFromDialog(6);
        assertEquals(ServiceContentActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(6, service.getIntExtra("selected", -1));

        Intent chooser = open(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picked = File.createTempFile("photo", ".jpg");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        // The picked file is handed back as the chooser's result, and the home screen must react
        // by starting ImageUploadActivity.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The passed path must point to a file of 3 bytes, matching the three bytes written to the
        // picked file.
        assertTrue(new File(upload.getStringExtra("imagePath")).length() == 3);
    }
}
