/*
 * Checks the options menu and the Up button of every screen. open starts any screen with both a
 * "selected" index of 1 and a calendar day extra, so screens that read either one find it. choose
 * fills a RoboMenu through the screen's own onCreateOptionsMenu, selects an item by id and returns
 * the intent that was started. Home must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP, Settings
 * must start SettingsActivity, and Up from the about and service content screens must return to
 * MainActivity and finish the screen.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import eu.torvatia.evg.calendar.CalendarDayActivity;
import eu.torvatia.evg.calendar.DayButtonTag;
import eu.torvatia.evg.upload.ImageUploadActivity;

public class NavigationTest extends Host {

    private Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(app, screen).putExtra("selected", 1)
                .putExtra(CalendarDayActivity.DAY_EVENT_EXTRA, new DayButtonTag(3, 2026, 11, 1));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent choose(Activity activity, int itemId) {
        Menu menu = new RoboMenu(activity);
        // The menu has to be created first, or findItem has no item to find.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        activity.onOptionsItemSelected(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyScreenOffersHomeAndSettings() {
        Class<?>[] screens = {MainActivity.class, NewsActivity.class, SurveyActivity.class, SettingsActivity.class,
                BecomeMemberActivity.class, CalendarActivity.class, CalendarDayActivity.class, ContactActivity.class,
                ImageUploadActivity.class, AboutContentActivity.class, ServiceContentActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class));
            Intent home = choose(activity, R.id.actionHome);
            // The screen's name is used as the assert message, so a failure names the screen that
            // broke.
            assertEquals(screen.getName(), MainActivity.class.getName(), home.getComponent().getClassName());
            // Only the CLEAR_TOP bit is tested, so other flags may also be set.
            assertTrue(screen.getName(), (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals(screen.getName(), SettingsActivity.class.getName(), choose(activity, R.id.actionSettings).getComponent().getClassName());
        }
    }

    @Test
    public void upFromAboutAndServiceGoesToTheirParent() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(AboutContentActivity.class, ServiceContentActivity.class)) {
            Activity activity = open(screen);
            // A RoboMenuItem with android.R.id.home acts as a press of the action bar's Up button.
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Besides starting the parent, Up must also finish the content screen.
            assertTrue(activity.isFinishing());
        }
    }
}
