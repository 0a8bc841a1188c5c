package eu.torvatia.evg;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, the way its users start it: launches MainActivity against the
 * backend stand-in, runs the services it starts and prints what the home screen shows.
 * Not part of the test run; the README's start command runs it.
 */
public class AppLauncher extends Host {
    @Test
    public void launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("== " + main.getTitle() + " ==");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
