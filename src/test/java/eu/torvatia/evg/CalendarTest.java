/*
 * Robolectric tests of the calendar screen and its day editor against the Host fixture and the
 * app's ORMLite database. The shared fields fix today's date and its grid position once per test,
 * so the assertions depend on the current month. cell and day render a fresh cell view, which
 * therefore reflects the adapter's current state. The tests cover the login-required dialog, the
 * marking of the month grid, saving, reopening, aborting and deleting a day entry, editing a
 * greyed neighbour day, and the CSV export.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import eu.torvatia.evg.calendar.CalendarDateInformation;
import eu.torvatia.evg.calendar.CalendarDayActivity;
import eu.torvatia.evg.calendar.DayEventTable;
import eu.torvatia.evg.calendar.GridCellAdapter;
import eu.torvatia.evg.data.EVGDBHelper;

/**
 * Installs DeviceStorage so the export folder lies under the simulated external storage.
 */
@Config(shadows = CalendarTest.DeviceStorage.class)
public class CalendarTest extends Host {

    /** Public folders under the external storage as on a device, not at the root of this machine. */
    @Implements(Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Public folders become children of the shadow's external storage directory; type
            // "/EVGData/" resolves to a folder EVGData inside it.
            return new File(getExternalStorageDirectory(), type);
        }
    }

    private final GregorianCalendar today = new GregorianCalendar();
    private final CalendarDateInformation month = new CalendarDateInformation(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    /**
     * Grid position of today: the leading cells from the previous month plus the day of the month
     * minus one. For example, a month starting on Wednesday (2) with today being the 10th gives
     * 11.
     */
    private final int todayCell = month.getFirstWeekDayOfMonth() + today.get(Calendar.DAY_OF_MONTH) - 1;
    private CalendarActivity calendar;

    private CalendarActivity openCalendar() throws Exception {
        // Without logging in, the screen opens the login-required dialog, as the first test shows.
        logIn();
        calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        return calendar;
    }

    private View cell(int position) {
        GridView grid = calendar.findViewById(R.id.calendarGridView);
        // A null convertView makes the adapter inflate a new cell, so each call shows the current
        // colours and markers.
        return grid.getAdapter().getView(position, null, grid);
    }

    private Button day(int position) {
        return cell(position).findViewById(R.id.calendarDayGridcell);
    }

    private Dao<DayEventTable, Integer> dao() throws Exception {
        // Rows written here are the ones the calendar reads, as the grid test shows by storing an
        // entry before opening the screen.
        return OpenHelperManager.getHelper(app, EVGDBHelper.class).getDayEventDao();
    }

    /**
     * Builds an unsaved entry in the current month and year with the shift "Früh".
     */
    private DayEventTable storedEntry(int dayOfMonth) {
        DayEventTable entry = new DayEventTable();
        entry.setDay(dayOfMonth);
        entry.setMonth(today.get(Calendar.MONTH));
        entry.setYear(today.get(Calendar.YEAR));
        entry.setShift("Früh");
        return entry;
    }

    @Test
    public void loginRequiredDialogOffersItsChoices() {
        // Each button is paired by index with the screen it should open; null means that no screen
        // opens.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        Class<?>[] targets = {SettingsActivity.class, BecomeMemberActivity.class, null};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen is built for every button, because each click must finish the screen.
            calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            // Runs pending main-looper work so the click's effects are in place before the checks.
            idle();
            Intent next = shadowOf(calendar).getNextStartedActivity();
            assertEquals(targets[i] == null ? null : targets[i].getName(), next == null ? null : next.getComponent().getClassName());
            assertTrue(calendar.isFinishing());
        }
    }

    @Test
    public void monthGridMarksTodayNeighboursAndEntries() throws Exception {
        // Stored before the screen opens, so the very first render must already mark today.
        dao().create(storedEntry(today.get(Calendar.DAY_OF_MONTH)));
        openCalendar();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + " " + today.get(Calendar.MONTH) + " " + today.get(Calendar.YEAR),
                calendar.<GridView>findViewById(R.id.calendarGridView).getItemAtPosition(todayCell).toString());
        TextView label = calendar.findViewById(R.id.currentMonth);
        assertEquals(android.text.format.DateFormat.format("MMMM yyyy", today.getTime()), label.getText().toString());

        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), day(todayCell).getText().toString());
        // Today is drawn red, the other days of the month white, and the days of the next month
        // grey.
        assertEquals(Color.RED, day(todayCell).getCurrentTextColor());
        assertEquals(View.VISIBLE, cell(todayCell).findViewById(R.id.eventsonday).getVisibility());
        // Takes the next day when today is the 1st and the previous day otherwise, so the
        // neighbour always lies in the current month.
        int other = todayCell == month.getFirstWeekDayOfMonth() ? todayCell + 1 : todayCell - 1;
        assertEquals(Color.WHITE, day(other).getCurrentTextColor());
        assertEquals(View.INVISIBLE, cell(other).findViewById(R.id.eventsonday).getVisibility());
        int last = calendar.<GridView>findViewById(R.id.calendarGridView).getAdapter().getCount() - 1;
        // Trailing cells exist only when the grid is longer than the leading cells plus the days
        // of the month.
        if (last >= month.getFirstWeekDayOfMonth() + month.getNumberOfDaysOfMonth()) {
            assertEquals(Color.GRAY, day(last).getCurrentTextColor());
        }
        // When the month does not start on a Monday, the cell before the 1st shows the last day of
        // the previous month.
        if (month.getFirstWeekDayOfMonth() > 0) {
            assertEquals(String.valueOf(month.getNumberofDaysOfPrevMonth()), day(month.getFirstWeekDayOfMonth() - 1).getText().toString());
        }

        int year = today.get(Calendar.YEAR);
        // 12 minus the current month clicks reach January of the next year; from October (9) that
        // is three clicks. The label is expected in German month names.
        for (int m = today.get(Calendar.MONTH); m < 12; m++) {
            calendar.findViewById(R.id.nextMonth).performClick();
        }
        assertEquals("Januar " + (year + 1), label.getText().toString());
        calendar.findViewById(R.id.prevMonth).performClick();
        assertEquals("Dezember " + year, label.getText().toString());
    }

    @Test
    public void dayEntryIsSavedShownAgainAndDeleted() throws Exception {
        openCalendar();
        day(todayCell).performClick();
        Intent dayIntent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarDayActivity.class.getName(), dayIntent.getComponent().getClassName());
        // Built from the intent the calendar started, so the day screen opens on the tapped day.
        ActivityController<CalendarDayActivity> controller = Robolectric.buildActivity(CalendarDayActivity.class, dayIntent).setup();
        CalendarDayActivity entry = controller.get();
        assertTrue(((TextView) entry.findViewById(R.id.textViewHead)).getText().toString()
                .startsWith(today.get(Calendar.DAY_OF_MONTH) + " " + GridCellAdapter.MONTHS_NAME[today.get(Calendar.MONTH)]));

        ((EditText) entry.findViewById(R.id.editTextShift)).setText("Spät");
        ((EditText) entry.findViewById(R.id.editTextTrain3)).setText("ICE 571");
        entry.findViewById(R.id.btnWorktimeBegin).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button applies 13:45 as the start of work time.
        picker.updateTime(13, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        entry.findViewById(R.id.btnTargetIs).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(1, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the target time of 1:30 is picked, this button turns it negative; the saved row
        // shows that both the hour and the minute carry the sign (-1, -30).
        entry.findViewById(R.id.btnTargetIsBoolean).performClick();
        idle();
        // Recreating the screen before saving shows that the edits survive a configuration change.
        entry = controller.recreate().get();
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.idCalendarSave));
        // The day screen's result is handed to the calendar by hand. After that the database must
        // hold exactly one row, and today must be marked.
        shadowOf(calendar).receiveResult(dayIntent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

        List<DayEventTable> rows = dao().queryForAll();
        assertEquals(1, rows.size());
        assertEquals("Spät", rows.get(0).getShift());
        assertEquals("ICE 571", rows.get(0).getTrain3());
        assertEquals(13, rows.get(0).getWorktimeBeginHour());
        assertEquals(-1, rows.get(0).getTargertIsHour());
        assertEquals(-30, rows.get(0).getTargetIsMinute());
        assertEquals(View.VISIBLE, cell(todayCell).findViewById(R.id.eventsonday).getVisibility());

        day(todayCell).performClick();
        dayIntent = shadowOf(calendar).getNextStartedActivity();
        entry = Robolectric.buildActivity(CalendarDayActivity.class, dayIntent).setup().get();
        assertEquals("Spät", ((EditText) entry.findViewById(R.id.editTextShift)).getText().toString());
        // On reopening, the sign is shown on its own button while the time shows its magnitude,
        // 1:30.
        assertEquals("-", ((Button) entry.findViewById(R.id.btnTargetIsBoolean)).getText().toString());
        assertEquals("1:30 Std.", ((Button) entry.findViewById(R.id.btnTargetIs)).getText().toString());
        assertEquals("13:45 Uhr", ((Button) entry.findViewById(R.id.btnWorktimeBegin)).getText().toString());

        // Home aborts the edit: the screen reports ABORT_DAYEVENT_RESULT, starts the calendar and
        // finishes.
        entry.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(CalendarDayActivity.ABORT_DAYEVENT_RESULT, shadowOf(entry).getResultCode());
        assertEquals(CalendarActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        entry = Robolectric.buildActivity(CalendarDayActivity.class, dayIntent).setup().get();
        // Delete first asks for confirmation, and only the positive button sets
        // DELETE_DAYEVENT_RESULT. Once that result reaches the calendar, the row is gone and the
        // marker is hidden.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.idCalenderDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CalendarDayActivity.DELETE_DAYEVENT_RESULT, shadowOf(entry).getResultCode());
        shadowOf(calendar).receiveResult(dayIntent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(0, dao().countOf());
        assertEquals(View.INVISIBLE, cell(todayCell).findViewById(R.id.eventsonday).getVisibility());

        // A greyed day at the far edge of the month reached back from January, e.g. 30 November
        // shown in December
        int year = today.get(Calendar.YEAR);
        // December is used when it starts after Monday, because its first cell then shows the last
        // day of November. Otherwise December has no leading cell, so November is used, showing
        // the last day of October.
        int shownMonth = new CalendarDateInformation(year, Calendar.DECEMBER).getFirstWeekDayOfMonth() > 0 ? Calendar.DECEMBER : Calendar.NOVEMBER;
        CalendarDateInformation shown = new CalendarDateInformation(year, shownMonth);
        DayEventTable edge = storedEntry(shown.getNumberofDaysOfPrevMonth());
        edge.setMonth(shownMonth - 1);
        edge.setYear(year);
        dao().create(edge);
        // First go to January of the next year, then step back 12 minus shownMonth times: one
        // click to reach December, two to reach November.
        for (int m = today.get(Calendar.MONTH); m < 12; m++) {
            calendar.findViewById(R.id.nextMonth).performClick();
        }
        for (int m = shownMonth; m < 12; m++) {
            calendar.findViewById(R.id.prevMonth).performClick();
        }
        // The cell just before the 1st holds the previous month's last day.
        int edgeCell = shown.getFirstWeekDayOfMonth() - 1;
        assertEquals(View.VISIBLE, cell(edgeCell).findViewById(R.id.eventsonday).getVisibility());
        day(edgeCell).performClick();
        dayIntent = shadowOf(calendar).getNextStartedActivity();
        entry = Robolectric.buildActivity(CalendarDayActivity.class, dayIntent).setup().get();
        assertEquals("Früh", ((EditText) entry.findViewById(R.id.editTextShift)).getText().toString());
        ((EditText) entry.findViewById(R.id.editTextShift)).setText("Nacht");
        // Saving from the greyed cell must update the stored row rather than add a second one,
        // which the single row with "Nacht" confirms.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.idCalendarSave));
        shadowOf(calendar).receiveResult(dayIntent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        rows = dao().queryForAll();
        assertEquals(1, rows.size());
        assertEquals("Nacht", rows.get(0).getShift());
    }

    @Test
    public void exportWritesCsvOfAllEntries() throws Exception {
        openCalendar();
        calendar.onOptionsItemSelected(new RoboMenuItem(R.id.actionExport));
        // Without the storage permission, export only requests WRITE_EXTERNAL_STORAGE and writes
        // nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(calendar).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = Environment.getExternalStoragePublicDirectory("/EVGData/");
        calendar.onOptionsItemSelected(new RoboMenuItem(R.id.actionExport));
        // With nothing stored, the export shows the empty-list toast.
        assertEquals(calendar.getString(R.string.calendar_export_empytlist), ShadowToast.getTextOfLatestToast());

        dao().create(storedEntry(3));
        DayEventTable quoted = storedEntry(4);
        quoted.setNotes("Zug \"ICE 571\" fiel aus");
        dao().create(quoted);
        calendar.onOptionsItemSelected(new RoboMenuItem(R.id.actionExport));
        File[] files = folder.listFiles();
        // Two entries give one file: a header line plus one line per entry.
        assertEquals(1, files.length);
        assertEquals(calendar.getString(R.string.calendar_export_success) + "\n/" + folder.getName() + "/" + files[0].getName(), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(3, lines.size());
        assertEquals(new DayEventTable().getColumnNames(), lines.get(0));
        assertTrue(lines.get(1).contains(";\"Früh\";"));
        // Quotes inside a value are doubled within the quoted field.
        assertTrue(lines.get(2).endsWith(";\"Zug \"\"ICE 571\"\" fiel aus\""));
    }
}
