/*
 * Callbacks for loading a day's events, month changes and clicks on a day.
 */
package eu.torvatia.evg.calendar;

public interface CalendarAdapterEventListener {

	void loadDayEvent(int dayOfMonth, DayButtonTag tag);

	void onMonthChanging(int year, int month);

	void onDateViewClick(int dayOfMonth, DayButtonTag tag);
}
