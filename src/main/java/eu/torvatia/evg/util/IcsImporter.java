package eu.torvatia.evg.util;

import android.app.Activity;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

// Opens the calendar's event editor with an event parsed from ICS data
public class IcsImporter {

    private final Activity activity;

    /***
     * Maps ICS property names to the extras of the calendar intent
     */
    private static final HashMap<String, String> extraKeys;
    static
    {
        extraKeys = new HashMap<String, String>();
        extraKeys.put("URL;VALUE=URI", "uri");
        extraKeys.put("ALLDAY", "allday");
        extraKeys.put("DTSTART", "beginTime");
        extraKeys.put("DTEND", "endTime");
        extraKeys.put("SUMMARY", "title");
        extraKeys.put("LOCATION", "eventLocation");
        extraKeys.put("DESCRIPTION", "description");
        extraKeys.put("UID", "uuid");
    }

    public IcsImporter(Activity activity) {
        this.activity = activity;
    }


    public void importIcs( InputStream in ) {

        if (!Permissions.hasCalendarPermission(activity)) {
            // Request required permission for calendar!
            Permissions.requestCalendarPermission(activity);
        }
        else {
            // We have the permission and are ready to roll
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            try {
                final Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");

                // Iterate over file and parse into calendar event
                for ( String line = br.readLine(); line != null; line = br.readLine()) {
                    // Just two fields: id, value (which may hold further colons)
                    String[] fields = line.split(":", 2);
                    if(fields.length == 2 && fields[0].isEmpty() == false ) {
                        // first field is key, uppercased
                        String key = fields[0].toUpperCase(Locale.getDefault());
                        String extraKey = IcsImporter.extraKeys.get(key);

                        if(extraKey != null) {
                            // Some fields MUST be converted to epoch, like time etc!
                            if(key.compareTo("DTSTART") == 0 || key.compareTo("DTSTAMP") == 0 || key.compareTo("DTEND") == 0) {

                                // Example: 20150723T100000Z
                                int year = Integer.parseInt(fields[1].substring(0, 4));
                                int month = Integer.parseInt(fields[1].substring(4, 6)) - 1; // months are 0-based
                                int day = Integer.parseInt(fields[1].substring(6, 8));

                                int hour = Integer.parseInt(fields[1].substring(9, 11));
                                int minute = Integer.parseInt(fields[1].substring(11, 13));
                                int second = Integer.parseInt(fields[1].substring(13, 15));
                                GregorianCalendar time = new GregorianCalendar(
                                        year,
                                        month,
                                        day,
                                        hour,
                                        minute,
                                        second
                                );
                                // A trailing Z marks UTC; other times are local
                                if(fields[1].endsWith("Z")) {
                                    time.setTimeZone(TimeZone.getTimeZone("UTC"));
                                }
                                long epoch = time.getTimeInMillis();
                                intent.putExtra(extraKey, epoch);
                            }
                            else {
                                intent.putExtra(extraKey, fields[1]);
                            }
                        }
                    }
                }

                // Just insert in calendar 0
                intent.putExtra("EVENT_TIMEZONE", TimeZone.getDefault().getID());
                intent.putExtra("calendar_id", 0);

                activity.startActivity(intent);
            } catch(IOException ioe) {
                // Reading the ICS data failed
                ioe.printStackTrace();
            }
        }
    }

}
