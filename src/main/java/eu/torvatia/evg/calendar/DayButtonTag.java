/*
 * Holds the date of a calendar cell (view position, year, month, day) together with the day's
 * event, if any, and carries it between screens as a Parcelable. The event stays null until one is
 * given to the five-argument constructor or attached through setDayEvent.
 */
package eu.torvatia.evg.calendar;

import android.os.Parcel;
import android.os.Parcelable;

public class DayButtonTag implements Parcelable {
	int mViewPostion;
	int mYear;
	int mMonth;
	int mDay;
	DayEventTable mDayEvent;

    public static final Creator<DayButtonTag> CREATOR = new Creator<DayButtonTag>() {
        @Override
        public DayButtonTag createFromParcel(Parcel in) {
            return new DayButtonTag(in);
        }

        @Override
        public DayButtonTag[] newArray(int size) {
            return new DayButtonTag[size];
        }
    };

    public DayButtonTag(int viewPosition, int year, int month, int day) {
        // A day without an event yet; getDayEvent returns null for it.
        this(viewPosition, year, month, day, null);
    }

    public DayButtonTag(int viewPosition, int year, int month, int day, DayEventTable dayEvent) {
        mViewPostion = viewPosition;
        mYear = year;
        mMonth = month;
        mDay = day;
        mDayEvent = dayEvent;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other mixes up the values.
     */
    private DayButtonTag(Parcel in) {
        mViewPostion = in.readInt();
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
        mDayEvent = in.readParcelable(DayEventTable.class.getClassLoader());
    }

    public int getDay() {
		return mDay;
	}

	public DayEventTable getDayEvent() {
		return mDayEvent;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getViewPosition() {
		return mViewPostion;
	}

	public int getYear() {
		return mYear;
	}

	public void setDayEvent(DayEventTable dayEvent) {
		mDayEvent = dayEvent;
	}

	@Override
	public String toString() {
		// The month is printed as stored, with no name lookup.
		return (mDay + " " + mMonth + " " + mYear);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mViewPostion);
        out.writeInt(mYear);
        out.writeInt(mMonth);
        out.writeInt(mDay);
        out.writeParcelable(mDayEvent, flags);
    }

}
