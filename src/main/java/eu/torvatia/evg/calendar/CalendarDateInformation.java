package eu.torvatia.evg.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarDateInformation {

	int mMonth;
	int mYear;
	int mFirstDayOfMonth;
	int mDaysInMonth;
	int mDaysInPrevMonth;

	GregorianCalendar mHelperGreorgianCalendar;
	// If the first week day is monday, correct the week day manually
	// Because "Calendar.get(Calendar.DAY_OF_WEEK)" starts counting with sunday
	// by i = 1 and not with monday...
	int[] mFirstWeekDayMonday = { 6, 0, 1, 2, 3, 4, 5 };

	int mRealMonth;
	int mRealYear;
	int mRealDayOfMonth;

	public CalendarDateInformation(int year, int month) {
		mHelperGreorgianCalendar = new GregorianCalendar();
		mRealMonth = mHelperGreorgianCalendar.get(Calendar.MONTH);
		mRealYear = mHelperGreorgianCalendar.get(Calendar.YEAR);
		mRealDayOfMonth = mHelperGreorgianCalendar.get(Calendar.DAY_OF_MONTH);

		updateDate(year, month);
	}

	public void updateDate(int year, int month) {
		mYear = year;
		mMonth = month;

		// get the days of the previous month
		mHelperGreorgianCalendar.set(year, month - 1, 1);
		mDaysInPrevMonth = mHelperGreorgianCalendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);

		// get the first day of the month; indicates the offset for the first
		// button
		mHelperGreorgianCalendar.set(year, month, 1);
		int dayNumber = mHelperGreorgianCalendar.get(Calendar.DAY_OF_WEEK);
		mFirstDayOfMonth = mFirstWeekDayMonday[dayNumber - 1];

		// get the number of days of the month
		mDaysInMonth = mHelperGreorgianCalendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public int getRealDayOfMonth() {
		return mRealDayOfMonth;
	}

	public int getRealMonth() {
		return mRealMonth;
	}

	public int getRealYear() {
		return mRealYear;
	}

	public int getFirstWeekDayOfMonth() {
		return mFirstDayOfMonth;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getNumberOfDaysOfMonth() {
		return mDaysInMonth;
	}

	public int getNumberofDaysOfPrevMonth() {
		return mDaysInPrevMonth;
	}

	public int getYear() {
		return mYear;
	}

	public boolean actualDateEqualsSelectedDate(int day) {
		return (day == mRealDayOfMonth && mRealMonth == mMonth && mRealYear == mYear);
	}

}
