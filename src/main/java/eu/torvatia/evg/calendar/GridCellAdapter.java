/*
 * Feeds a calendar grid of day buttons for one month, padded to whole weeks with days from the
 * neighbouring months. getView works out whether a cell falls before, inside or after the shown
 * month, and styles the button accordingly. It then builds a DayButtonTag with that year, month
 * and day, caches the tag for getItem, and asks every listener to load the day's event before
 * showing or hiding the event indicator. nextMonth and previousMonth change the shared
 * CalendarDateInformation in place, announce the new month to listeners, and then trigger a
 * redraw. Button clicks are forwarded to all listeners with the clicked cell's tag.
 */
package eu.torvatia.evg.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import eu.torvatia.evg.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Data adapter for the calendar view
 * */

public class GridCellAdapter extends BaseAdapter implements OnClickListener 
{
	/**
	 * German month names indexed from 0, matching the Calendar month constants such as
	 * Calendar.JANUARY = 0 that this adapter uses for its month.
	 */
	public final static String[] MONTHS_NAME = new String[]{"Januar", "Februar", "M\u00e4rz", "April", 
	                                                           "Mai", "Juni", "Juli", "August", 
	                                                           "September", "Oktober", "November", "Dezember"};
      
	/**
	 * German weekday names starting with Sonntag at index 0. Calendar.SUNDAY is 1, so a Calendar
	 * day-of-week value must have 1 subtracted before indexing.
	 */
	public final static String[] DAY_NAME = new String[] {"Sonntag", "Montag", "Dienstag", "Mittwoch", 
			                                               "Donnerstag", "Freitag", "Samstag"};

	/**
	 * Turns a 0-based grid position into a 1-based day number.
	 */
	private final static int DAY_OFFSET = 1;
	private final static int IN_MONTH_TEXT = Color.WHITE;
	private final static int CURRENT_DAY_TEXT = Color.RED;
	private final static int NOT_MONTH_TEXT = Color.GRAY;           
	
	/**
	 * Year and month on display, shared by getCount, getView and the month navigation. updateDate
	 * changes it in place.
	 */
	private CalendarDateInformation mCurrentViewDate;
    private final Context mContext;
    /**
     * Tags of the drawn cells, indexed by grid position. getView fills it and getItem reads from
     * it.
     */
    private List<DayButtonTag> mTagList;
    private ArrayList<CalendarAdapterEventListener> mListener;
    
    /**
     * The parameters take month before year, but CalendarDateInformation receives year first.
     */
    public GridCellAdapter(Context context, int textViewResourceId, int month, int year) {
        // Initialize the Adapter
        mContext = context;
        mTagList = new ArrayList<DayButtonTag>();
        mListener = new ArrayList<CalendarAdapterEventListener>();
        
        mCurrentViewDate = new CalendarDateInformation(year, month);
    }

    public void addEventListener(CalendarAdapterEventListener evListener)
    {
    	mListener.add(evListener);
    }
    
    /**
     * Wraps past December: (2014, Calendar.DECEMBER = 11) gives {2015, 0}. For any other month
     * only the month goes up. The result is always {year, month}.
     */
    public int[] calcNextYearMonth(int year, int month)
    {
    	if(month>= Calendar.DECEMBER){
			// Next month
    		month = Calendar.JANUARY;
    		year++;
		}
		else{
			month++;
		}
    	
    	int[] ret = new int[2];
    	
    	ret[0] = year;
    	ret[1] = month;
    	
    	return ret;
    }
    
    /**
     * Mirrors calcNextYearMonth: (2015, Calendar.JANUARY = 0) gives {2014, 11}. Other months just
     * step back by one.
     */
    public int[] calcPrevYearMonth(int year, int month)
    {
    	if(month<= Calendar.JANUARY){
			// previous month
            month = Calendar.DECEMBER;
            year--;
		}
		else{
			month--;
		}
    	
    	int[] ret = new int[2];
    	
    	ret[0] = year;
    	ret[1] = month;
    	
    	return ret;
    }
    
    @Override
    public int getCount()
    {
    	// Counts leading cells plus the month's days, rounded up to whole weeks. With 3 leading
    	// cells and 31 days that is 34, and (7 - 34 % 7) % 7 = 1 more makes 35, five rows. An
    	// exact multiple of 7 adds 0 because of the outer % 7.
    	int ret = mCurrentViewDate.getNumberOfDaysOfMonth() + mCurrentViewDate.getFirstWeekDayOfMonth();
        // round to next week
        ret = ret + (7 - ret % 7) % 7;
        
    	return ret;
    }
 
    @Override
    public Object getItem(int position)
    {
    	// Returns the tag drawn last at this position. A position getView has skipped holds null,
    	// and one beyond every drawn cell throws IndexOutOfBoundsException.
    	return mTagList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public int getMonth()
    {
    	return mCurrentViewDate.getMonth();
    }    
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
    	DayButtonTag 		tag;
    	
    	// We'll first check if we were given a view to recycle.
    	if (view == null) {
    		// If no convert view was provided, we'll have to create a brand new 
    		// view from scratch.
    		// Inflate the layout file for the buttons.
        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_calendar_gridcell, parent,false);
    	}
    						                    
        Button gridcell = (Button)view.findViewById(R.id.calendarDayGridcell);
        // Set on every call because a recycled view may come from any position. The adapter itself
        // forwards the clicks to listeners.
        gridcell.setOnClickListener(this);

        // Check day appartenance
        int firstWeekDay = mCurrentViewDate.getFirstWeekDayOfMonth();
        int daysInMonth = mCurrentViewDate.getNumberOfDaysOfMonth();
        int tagMonth = mCurrentViewDate.getMonth();
        int tagYear = mCurrentViewDate.getYear();
        int actualDay;
        
    	// Leading cells show the last days of the previous month. With 30 days there and 3 leading
    	// cells, positions 0 to 2 give 30 + 1 - 3 + position = 28, 29, 30.
    	if(position < firstWeekDay){
    		// At prev month
    		actualDay = (mCurrentViewDate.getNumberofDaysOfPrevMonth() + DAY_OFFSET - firstWeekDay) + position;
    		
    		// Print day
    		gridcell.setTextColor(NOT_MONTH_TEXT);
            gridcell.setText(String.valueOf(actualDay));
            int prevYearMonth[]= calcPrevYearMonth(tagYear, tagMonth);
            tag = new DayButtonTag(position, prevYearMonth[0], prevYearMonth[1], actualDay);
    	}
    	else if (position >= (firstWeekDay + daysInMonth)){
    		// At next month
    		actualDay = (position + DAY_OFFSET) - (firstWeekDay + daysInMonth);
    		
    		// Print day
    		gridcell.setText(String.valueOf(actualDay));
    		gridcell.setTextColor(NOT_MONTH_TEXT);

    		int nextYearMonth[]= calcNextYearMonth(tagYear, tagMonth);
    		tag = new DayButtonTag(position, nextYearMonth[0], nextYearMonth[1], actualDay);    		
    	}
    	else{
    		// With 3 leading cells, position 3 is day 1 and position 33 is day 31.
    		actualDay = position + DAY_OFFSET - firstWeekDay;
            // Print day
            gridcell.setText(String.valueOf(actualDay));
            
            // Set it to another color, if this is current day
            if(mCurrentViewDate.actualDateEqualsSelectedDate(actualDay))
            {
            	gridcell.setTextColor(CURRENT_DAY_TEXT);
            }
            else{
            	gridcell.setTextColor(IN_MONTH_TEXT);
            }
            
            tag = new DayButtonTag(position, tagYear, tagMonth, actualDay);
    	}
    	
        gridcell.setTag(tag);
        // getItem hands out the tag last drawn at this position.
        while (mTagList.size() <= position) {
        	mTagList.add(null);
        }
        mTagList.set(position, tag);

        // Send loadDayEvent request to all listeners
        for (CalendarAdapterEventListener ev : mListener)
        {
        	// Listeners run before the indicator check below, so a day event a listener attaches
        	// to the tag shows on this same draw.
        	ev.loadDayEvent(position, tag);
        }

        // Mark the day event indicator only if a dayEvent has been set
        View indicator = view.findViewById(R.id.eventsonday);
        if(tag.getDayEvent()!=null)
        {
        	indicator.setVisibility(View.VISIBLE);
        }
        else
        {
        	indicator.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public int getYear()
    {
    	return mCurrentViewDate.getYear();
    }
    
    /**
     * Moves the view one month forward and tells listeners the new year and month before
     * redrawing. Listeners therefore hear of the change before the grid calls getView for the new
     * month.
     */
    public void nextMonth()
    {
    	int actualMonth = mCurrentViewDate.getMonth();
    	int actualYear = mCurrentViewDate.getYear();
    	
    	// calc next month date
    	int[] date = calcNextYearMonth(actualYear, actualMonth);

    	// And set next date as current date
    	mCurrentViewDate.updateDate(date[0], date[1]);

        /**
         * Send on month changed info to all listener
         */
        for (CalendarAdapterEventListener ev : mListener)
        {
        	ev.onMonthChanging(date[0], date[1]);
        }
        
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) 
    {
    	// getView set this tag for the button. Listeners receive it together with the view id.
    	DayButtonTag refTag = (DayButtonTag)view.getTag();
    	
    	for (CalendarAdapterEventListener listener : mListener) 
    	{
            listener.onDateViewClick(view.getId(), refTag);
		}
    }

    /**
     * Same order as nextMonth: update the date, notify listeners, then redraw.
     */
    public void previousMonth()
    {
    	int actualMonth = mCurrentViewDate.getMonth();
    	int actualYear = mCurrentViewDate.getYear();
    	
    	// calc previous month date
    	int[] date = calcPrevYearMonth(actualYear, actualMonth);
    	
    	// And set previous date as current date
    	mCurrentViewDate.updateDate(date[0], date[1]);

        /**
         * Send on month changed info to all listener
         */
        for (CalendarAdapterEventListener ev : mListener)
        {
        	ev.onMonthChanging(date[0], date[1]);
        }
        
    	notifyDataSetChanged();    	
    }

    /**
     * ArrayList.remove drops only the first match, so a listener added twice stays registered
     * once.
     */
    public void removeEventListener(CalendarAdapterEventListener evListener)
    {
    	mListener.remove(evListener);
    }    
}
