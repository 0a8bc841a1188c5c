/*
 * Tests the rules the web screens depend on, without any server. IcsImporter must turn one VEVENT
 * into an event-editor intent, IcsParser must accept a body only when the content type is
 * text/calendar, and CalendarWebViewClient must clear the WebView history on page finish depending
 * on the pages visited. The class uses RobolectricTestRunner directly instead of Host.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.a.a.c.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import eu.torvatia.evg.remotedata.parser.IcsParser;
import eu.torvatia.evg.util.CalendarWebViewClient;
import eu.torvatia.evg.util.IcsImporter;

/** Rules the web screens rest on: ICS import, the ICS content type, and the news history rules. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {

    private static final String NEWS = "https://portal.news-service.example/de/news/";

    @Test
    public void importerConvertsDatesAndSkipsOtherLines() {
        // Granting the permission first makes the importer open the editor straight away instead
        // of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The event mixes a UTC start, an end with no zone, a URL key with a parameter, a line
        // with no key, a lower-case summary key, a description that contains a colon, and an
        // unused DTSTAMP line. The expected extras show that keys match regardless of case and
        // that values keep any text after their first colon.
        String ics = "BEGIN:VEVENT\nDTSTART:20261224T183000Z\nDTEND:20261224T220000\nURL;VALUE=URI:https://www.union.example/x\n"
                + ":ohne Schluessel\nsummary:Feier\nDESCRIPTION:Treffpunkt: Halle 2\nDTSTAMP:20260101T000000Z\nEND:VEVENT\n";
        TimeZone zone = TimeZone.getDefault();
        // The end time has no zone, so it is read in the default zone. Setting Berlin fixes the
        // expected 22:00 local time, which is 21:00Z in December, while the start stays 18:30Z.
        // The finally block restores the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            new IcsImporter(activity).importIcs(new ByteArrayInputStream(ics.getBytes()));
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals(Instant.parse("2026-12-24T18:30:00Z").toEpochMilli(), edit.getLongExtra("beginTime", 0));
            // GregorianCalendar months start at zero, so 11 is December; the calendar is built in
            // the Berlin default set above.
            assertEquals(new GregorianCalendar(2026, 11, 24, 22, 0, 0).getTimeInMillis(), edit.getLongExtra("endTime", 0));
            assertEquals("Feier", edit.getStringExtra("title"));
            assertEquals("Treffpunkt: Halle 2", edit.getStringExtra("description"));
            assertEquals("https://www.union.example/x", edit.getStringExtra("uri"));
            assertEquals(0, edit.getIntExtra("calendar_id", -1));
            assertEquals("vnd.android.cursor.item/event", edit.getType());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static Bundle parse(String contentType, String body) {
        // Wraps a single Content-Type header and the body in the response object that
        // IcsParser.parse takes.
        return IcsParser.parse(new b.a(Collections.singletonMap("Content-Type", Collections.singletonList(contentType)), body));
    }

    @Test
    public void onlyCalendarContentIsTakenAsIcs() {
        // Content types match regardless of case and ignore parameters such as charset. An empty
        // body, another type or a null response all give an empty Bundle.
        assertEquals("BEGIN:VCALENDAR", parse("TEXT/Calendar", "BEGIN:VCALENDAR").getString("eu.torvatia.evg.extra.requestIcsResult"));
        assertEquals("BEGIN:VCALENDAR", parse("text/calendar; charset=utf-8", "BEGIN:VCALENDAR").getString("eu.torvatia.evg.extra.requestIcsResult"));
        assertTrue(parse("text/calendar", "").isEmpty());
        assertTrue(parse("text/html", "BEGIN:VCALENDAR").isEmpty());
        assertTrue(IcsParser.parse(null).isEmpty());
    }

    /**
     * Builds a WebView history from the given URLs, then reports the page finish of the last one.
     * Returns whether that made the client call clearHistory.
     */
    private static boolean historyCleared(String... visited) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView view = new WebView(activity);
        for (String url : visited) {
            shadowOf(view).pushEntryToHistory(url);
        }
        new CalendarWebViewClient(activity).onPageFinished(view, visited[visited.length - 1]);
        return shadowOf(view).wasClearHistoryCalled();
    }

    @Test
    public void newsHistoryIsClearedAfterCategoriesAndOnTheOverview() {
        // Worked cases in order: details, then category, then details clears; category, then
        // details does not. Only details pages do not clear, a lone overview with a page query
        // clears, and a lone category page does not.
        assertTrue(historyCleared(NEWS + "details/1", NEWS + "category/275", NEWS + "details/228"));
        assertFalse(historyCleared(NEWS + "category/275", NEWS + "details/228"));
        assertFalse(historyCleared(NEWS + "details/1", NEWS + "details/2", NEWS + "details/228"));
        assertTrue(historyCleared(NEWS + "?page=2"));
        assertFalse(historyCleared(NEWS + "category/275"));
    }
}
