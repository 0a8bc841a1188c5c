/*
 * Robolectric checks on the calendar helpers that need no running screen. GridCellAdapter and
 * CalendarDateInformation take zero-based months, where 11 is December. roundTrip serves the
 * parcel test by writing a value and reading it back through its CREATOR.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.torvatia.evg.calendar.CalendarDateInformation;
import eu.torvatia.evg.calendar.DayButtonTag;
import eu.torvatia.evg.calendar.DayEventTable;
import eu.torvatia.evg.calendar.GridCellAdapter;

/** Rules the calendar rests on: grid size, month roll-over, first weekday, margin, parcels, CSV. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /**
     * The data position must be rewound to 0 before reading, or the creator would start reading
     * after the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void gridCoversWholeWeeksAndRollsOverTheYear() {
        // February 2021 starts on a Monday and has 28 days; August 2021 starts on a Sunday
        assertEquals(28, new GridCellAdapter(RuntimeEnvironment.getApplication(), 0, 1, 2021).getCount());
        // Six leading cells plus 31 days give 37, which rounds up to six full weeks, 42 cells.
        assertEquals(42, new GridCellAdapter(RuntimeEnvironment.getApplication(), 0, 7, 2021).getCount());
        // December 2026 starts on a Tuesday: one leading cell plus 31 days gives 32, rounded up to
        // 35.
        assertEquals(35, new GridCellAdapter(RuntimeEnvironment.getApplication(), 0, 11, 2026).getCount());

        GridCellAdapter december = new GridCellAdapter(RuntimeEnvironment.getApplication(), 0, 11, 2026);
        // Moving past December rolls over to month 0 of the next year, and stepping back restores
        // 2026/11; calcPrevYearMonth covers the same roll-over backwards from January.
        december.nextMonth();
        assertEquals(2027, december.getYear());
        assertEquals(0, december.getMonth());
        december.previousMonth();
        assertEquals(2026, december.getYear());
        assertEquals(11, december.getMonth());
        assertArrayEquals(new int[] {2013, 11}, december.calcPrevYearMonth(2014, 0));
    }

    @Test
    public void firstWeekdayCountsFromMonday() {
        // Monday counts as 0 and Sunday as 6; 1 December 2026 is a Tuesday, and the month before
        // it, November, has 30 days.
        assertEquals(0, new CalendarDateInformation(2021, 1).getFirstWeekDayOfMonth());
        assertEquals(6, new CalendarDateInformation(2021, 7).getFirstWeekDayOfMonth());
        assertEquals(1, new CalendarDateInformation(2026, 11).getFirstWeekDayOfMonth());
        assertEquals(30, new CalendarDateInformation(2026, 11).getNumberofDaysOfPrevMonth());
    }

    @Test
    public void marginTakesTheLargerHalfOfTheRemainder() {
        CalendarActivity calendar = new CalendarActivity();
        // The result is half the remainder rounded up: 5 gives 3, 2 gives 1, 0 gives 0.
        assertEquals(3, calendar.computeMargin(5));
        assertEquals(1, calendar.computeMargin(2));
        assertEquals(0, calendar.computeMargin(0));
    }

    @Test
    public void dayAndEntrySurviveParcels() {
        DayEventTable entry = new DayEventTable();
        entry.setDay(24);
        entry.setMonth(11);
        entry.setYear(2026);
        // A negative hour must survive the parcel unchanged, because the sign of the target time
        // is stored in it.
        entry.setTargertIsHour(-2);
        entry.setComment8("Heiligabend");
        entry.setNotes("frei");
        DayButtonTag tag = roundTrip(new DayButtonTag(30, 2026, 11, 24, entry), DayButtonTag.CREATOR);
        // toString gives "day month year" with the zero-based month, and the entry inside the tag
        // prints the same text.
        assertEquals("24 11 2026", tag.toString());
        assertEquals(30, tag.getViewPosition());
        assertEquals(entry.getCsvRowString(), tag.getDayEvent().getCsvRowString());
        assertEquals(entry.getCsvRowString(), roundTrip(entry, DayEventTable.CREATOR).getCsvRowString());
        assertEquals(tag.toString(), tag.getDayEvent().toString());
    }

    @Test
    public void csvHeaderAndRowsAgreeColumnForColumn() {
        DayEventTable entry = new DayEventTable();
        entry.setShift("Früh");
        // Header and row split on ";" must yield the same number of fields; text values come out
        // quoted, shift is the fifth field and notes the last.
        String[] header = entry.getColumnNames().split(";");
        String[] row = entry.getCsvRowString().split(";");
        assertEquals(header.length, row.length);
        assertEquals("shift", header[4]);
        assertEquals("\"Früh\"", row[4]);
        assertEquals("notes", header[header.length - 1]);
    }
}
