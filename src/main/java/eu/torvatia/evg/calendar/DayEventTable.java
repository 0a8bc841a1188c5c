/*
 * Holds one calendar day's entry: shift data, work and target times, eight location/train/comment
 * slots and notes. ORMLite maps it to the table t_day_event, Android passes it between components
 * as a Parcelable, and the export writes it as one row. ORMLite fills the fields through the
 * no-argument constructor, and the private Parcel constructor rebuilds them from what
 * writeToParcel wrote. Two pairs must stay in step. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order. getColumnNames and getCsvRowString must list the same
 * 40 columns in the same order, so each header sits over its value.
 */
package eu.torvatia.evg.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import eu.torvatia.evg.data.export.Exportable;

@DatabaseTable(tableName = "t_day_event")
public class DayEventTable implements Parcelable, Exportable
{
    /**
     * Separates values in getCsvRowString only. getColumnNames joins the header with a literal
     * semicolon instead, so changing this constant alone would split the header and the data rows
     * on different characters.
     */
    public static final String CSV_SEPERATOR = ";";
	
	public static final String 	ID_FIELD_NAME			= "id"; // long, id (Primary key generated)
    public static final String  DAY_FIELD_NAME  		= "day"; // int
    public static final String 	MONTH_FIELD_NAME 		= "month"; // int
    public static final String 	YEAR_FIELD_NAME 		= "year"; // int
    public static final String 	SHIFT_FIELD_NAME 		= "shift"; // String, shift of this day
    public static final String 	PLDAY_FIELD_NAME 		= "plday"; // String
    public static final String 	SDLNR_FIELD_NAME 		= "sdlnr"; // String
    public static final String 	WORK_BEGIN_HOUR_FIELD_NAME = "work_begin_hour"; // int, saves hour of the begin shift
    public static final String 	WORK_BEGIN_MIN_FIELD_NAME = "work_begin_min"; // int, saves minutes of the begin shift
    public static final String 	WORK_END_HOUR_FIELD_NAME = "work_end_hour"; // int, saves hour of the finished shift
    public static final String 	WORK_END_MIN_FIELD_NAME = "work_end_min"; // int, saves minutes of the finished shift
    /**
     * The worktime and target columns are stored as given. Nothing in this class derives them from
     * the begin and end times, so each hour and minute pair has to be set through its own setter.
     */
    public static final String 	WORKTIME_HOUR_FIELD_NAME = "worktime_hour"; // int, Hour of worktime
    public static final String 	WORKTIME_MIN_FIELD_NAME = "worktime_min"; // int, Minutes of worktime
    public static final String 	TARGET_IS_HOUR_FIELD_NAME = "target_is_hour"; // int hour of plan
    public static final String 	TARGET_IS_MIN_FIELD_NAME = "target_is_min"; // int minutes of plan
    
    /**
     * Eight numbered triples of location, train and comment, each value in its own column. Every
     * slot is an independent String and may be null.
     */
    public static final String  LOC1_FIELD_NAME     = "loc1"; // location
    public static final String  TRAIN1_FIELD_NAME   = "train1"; // train number
    public static final String  COMMENT1_FIELD_NAME = "comment1"; // comment
    public static final String  LOC2_FIELD_NAME     = "loc2"; // location
    public static final String  TRAIN2_FIELD_NAME   = "train2"; // train number
    public static final String  COMMENT2_FIELD_NAME = "comment2"; // comment
    public static final String  LOC3_FIELD_NAME     = "loc3"; // location
    public static final String  TRAIN3_FIELD_NAME   = "train3"; // train number
    public static final String  COMMENT3_FIELD_NAME = "comment3"; // comment
    public static final String  LOC4_FIELD_NAME     = "loc4"; // location
    public static final String  TRAIN4_FIELD_NAME   = "train4"; // train number
    public static final String  COMMENT4_FIELD_NAME = "comment4"; // comment
    public static final String  LOC5_FIELD_NAME     = "loc5"; // location
    public static final String  TRAIN5_FIELD_NAME   = "train5"; // train number
    public static final String  COMMENT5_FIELD_NAME = "comment5"; // comment
    public static final String  LOC6_FIELD_NAME     = "loc6"; // location
    public static final String  TRAIN6_FIELD_NAME   = "train6"; // train number
    public static final String  COMMENT6_FIELD_NAME = "comment6"; // comment
    public static final String  LOC7_FIELD_NAME     = "loc7"; // location
    public static final String  TRAIN7_FIELD_NAME   = "train7"; // train number
    public static final String  COMMENT7_FIELD_NAME = "comment7"; // comment
    public static final String  LOC8_FIELD_NAME     = "loc8"; // location
    public static final String  TRAIN8_FIELD_NAME   = "train8"; // train number
    public static final String  COMMENT8_FIELD_NAME = "comment8"; // comment
    
    public static final String  NOTES_FIELD_NAME = "notes"; // String, Notes

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. createFromParcel hands
     * the Parcel to the private constructor, and newArray returns an array whose entries are all
     * null.
     */
    public static final Parcelable.Creator<DayEventTable> CREATOR 
            = new Parcelable.Creator<DayEventTable>() 
    {
        @Override
        public DayEventTable createFromParcel(Parcel in) 
        {
            return new DayEventTable(in);
        }

        @Override
        public DayEventTable[] newArray(int size) 
        {
            return new DayEventTable[size];
        }
    };
    
    /**
     * ORMLite generates this value when the row is created. Until then it keeps the long default
     * of 0, which is also what the export and the Parcel carry for an entry that was never stored
     * or set.
     */
    @DatabaseField(generatedId = true, columnName = ID_FIELD_NAME) private long    mId;

    /**
     * Day, month and year are plain ints with no range check here. toString and the export print
     * them exactly as stored.
     */
    @DatabaseField(columnName = DAY_FIELD_NAME) private int mDay;
    @DatabaseField(columnName = MONTH_FIELD_NAME) private int mMonth;
    @DatabaseField(columnName = YEAR_FIELD_NAME) private int mYear;

    /**
     * Free-text columns that may be null. A null value travels through the Parcel as null and is
     * exported as the text null.
     */
    @DatabaseField(columnName = SHIFT_FIELD_NAME) private String mShift;
    @DatabaseField(columnName = PLDAY_FIELD_NAME) private String mPlDay;
    @DatabaseField(columnName = SDLNR_FIELD_NAME) private String mSdlNr;


    /**
     * Begin and end of work are split into hour and minute columns. In both the Parcel and the
     * export, these eight ints run begin hour, begin minute, end hour, end minute, worktime hour,
     * worktime minute, target hour, target minute.
     */
    @DatabaseField(columnName = WORK_BEGIN_HOUR_FIELD_NAME) private int mWorktimeBeginHour;
    @DatabaseField(columnName = WORK_BEGIN_MIN_FIELD_NAME) private int mWorktimeBeginMinute;
    @DatabaseField(columnName = WORK_END_HOUR_FIELD_NAME) private int mWorktimeEndHour;
    @DatabaseField(columnName = WORK_END_MIN_FIELD_NAME) private int mWorktimeEndMinute;
    @DatabaseField(columnName = WORKTIME_HOUR_FIELD_NAME) private int mWorktimeHour;
    @DatabaseField(columnName = WORKTIME_MIN_FIELD_NAME) private int mWorktimeMinute;

    @DatabaseField(columnName = TARGET_IS_HOUR_FIELD_NAME) private int mTargetIsHour;
    @DatabaseField(columnName = TARGET_IS_MIN_FIELD_NAME) private int mTargetIsMinute;

    // Trains
    @DatabaseField(columnName = LOC1_FIELD_NAME) private String mLoc1;
    @DatabaseField(columnName = TRAIN1_FIELD_NAME) private String mTrain1;
    @DatabaseField(columnName = COMMENT1_FIELD_NAME) private String mComment1;
    @DatabaseField(columnName = LOC2_FIELD_NAME) private String mLoc2;
    @DatabaseField(columnName = TRAIN2_FIELD_NAME) private String mTrain2;
    @DatabaseField(columnName = COMMENT2_FIELD_NAME) private String mComment2;
    @DatabaseField(columnName = LOC3_FIELD_NAME) private String mLoc3;
    @DatabaseField(columnName = TRAIN3_FIELD_NAME) private String mTrain3;
    @DatabaseField(columnName = COMMENT3_FIELD_NAME) private String mComment3;
    @DatabaseField(columnName = LOC4_FIELD_NAME) private String mLoc4;
    @DatabaseField(columnName = TRAIN4_FIELD_NAME) private String mTrain4;
    @DatabaseField(columnName = COMMENT4_FIELD_NAME) private String mComment4;
    @DatabaseField(columnName = LOC5_FIELD_NAME) private String mLoc5;
    @DatabaseField(columnName = TRAIN5_FIELD_NAME) private String mTrain5;
    @DatabaseField(columnName = COMMENT5_FIELD_NAME) private String mComment5;
    @DatabaseField(columnName = LOC6_FIELD_NAME) private String mLoc6;
    @DatabaseField(columnName = TRAIN6_FIELD_NAME) private String mTrain6;
    @DatabaseField(columnName = COMMENT6_FIELD_NAME) private String mComment6;
    @DatabaseField(columnName = LOC7_FIELD_NAME) private String mLoc7;
    @DatabaseField(columnName = TRAIN7_FIELD_NAME) private String mTrain7;
    @DatabaseField(columnName = COMMENT7_FIELD_NAME) private String mComment7;
    @DatabaseField(columnName = LOC8_FIELD_NAME) private String mLoc8;
    @DatabaseField(columnName = TRAIN8_FIELD_NAME) private String mTrain8;
    @DatabaseField(columnName = COMMENT8_FIELD_NAME) private String mComment8;

    // Notes
    @DatabaseField(columnName = NOTES_FIELD_NAME) private String mNotes;

    /**
     * Ormlite needs a constructor without parameters
     */
    public DayEventTable(){}
    
    /**
     * Reads fields in exactly the order writeToParcel writes them: the long id, three date ints,
     * three Strings, eight time ints, the 24 train-slot Strings and then the notes. Parcel values
     * carry no names. A field added to one method but not at the same place in the other shifts
     * every later value into the wrong field.
     */
    private DayEventTable(Parcel in)
    {
        mId = in.readLong();
        
        mDay = in.readInt();
        mMonth = in.readInt();
        mYear = in.readInt();

        mShift = in.readString();
        mPlDay = in.readString();
        mSdlNr = in.readString();

        // Eight ints in the same order as writeToParcel, from begin hour through target minute.
        mWorktimeBeginHour = in.readInt();
        mWorktimeBeginMinute = in.readInt();
        mWorktimeEndHour = in.readInt();
        mWorktimeEndMinute = in.readInt();
        mWorktimeHour = in.readInt();
        mWorktimeMinute = in.readInt();
        mTargetIsHour = in.readInt();
        mTargetIsMinute = in.readInt();

        // Trains
        mLoc1 = in.readString();
        // Train slots are read triple by triple, location then train then comment, from slot 1 to
        // slot 8, matching the writes.
        mTrain1   = in.readString();
        mComment1   = in.readString();
        mLoc2 = in.readString();
        mTrain2   = in.readString();
        mComment2   = in.readString();
        mLoc3 = in.readString();
        mTrain3   = in.readString();
        mComment3   = in.readString();
        mLoc4 = in.readString();
        mTrain4   = in.readString();
        mComment4   = in.readString();
        mLoc5 = in.readString();
        mTrain5   = in.readString();
        mComment5   = in.readString();
        mLoc6 = in.readString();
        mTrain6   = in.readString();
        mComment6   = in.readString();
        mLoc7 = in.readString();
        mTrain7   = in.readString();
        mComment7   = in.readString();
        mLoc8 = in.readString();
        mTrain8   = in.readString();
        mComment8   = in.readString();

        // Notes come last, after the eight train slots, mirroring the final write in
        // writeToParcel.
        mNotes = in.readString();
    }

    @Override
	public int describeContents() 
    {
		return 0; // this is for special objects likes file descriptors
	}    
    
    /**
     * Function can be used to create export file
     */
    @Override
    public String getColumnNames()
    {
        // Builds the header as 40 semicolon-joined column names, with no quoting and no trailing
        // separator. The order is the one getCsvRowString writes, so a column added to one method
        // must be added at the same place in the other.
        return ID_FIELD_NAME + ";" + DAY_FIELD_NAME + ";" + MONTH_FIELD_NAME + ";" + YEAR_FIELD_NAME + ";" + SHIFT_FIELD_NAME + ";" +
                PLDAY_FIELD_NAME + ";" + SDLNR_FIELD_NAME + ";" + WORK_BEGIN_HOUR_FIELD_NAME + ";" + WORK_BEGIN_MIN_FIELD_NAME + ";" +
                WORK_END_HOUR_FIELD_NAME + ";" + WORK_END_MIN_FIELD_NAME + ";" + WORKTIME_HOUR_FIELD_NAME + ";" +
                WORKTIME_MIN_FIELD_NAME + ";" + TARGET_IS_HOUR_FIELD_NAME + ";" + TARGET_IS_MIN_FIELD_NAME + ";" +
                LOC1_FIELD_NAME+ ";" + TRAIN1_FIELD_NAME + ";" + COMMENT1_FIELD_NAME + ";" +
                LOC2_FIELD_NAME+ ";" + TRAIN2_FIELD_NAME + ";" + COMMENT2_FIELD_NAME + ";" +
                LOC3_FIELD_NAME+ ";" + TRAIN3_FIELD_NAME + ";" + COMMENT3_FIELD_NAME + ";" +
                LOC4_FIELD_NAME+ ";" + TRAIN4_FIELD_NAME + ";" + COMMENT4_FIELD_NAME + ";" +
                LOC5_FIELD_NAME+ ";" + TRAIN5_FIELD_NAME + ";" + COMMENT5_FIELD_NAME + ";" +
                LOC6_FIELD_NAME+ ";" + TRAIN6_FIELD_NAME + ";" + COMMENT6_FIELD_NAME + ";" +
                LOC7_FIELD_NAME+ ";" + TRAIN7_FIELD_NAME + ";" + COMMENT7_FIELD_NAME + ";" +
                LOC8_FIELD_NAME+ ";" + TRAIN8_FIELD_NAME + ";" + COMMENT8_FIELD_NAME + ";" +
                NOTES_FIELD_NAME;
    }    

    /**
     * Comment of slot 1. Each slot's comment pairs with the location and train of the same number.
     */
    public String getComment1() {
        return mComment1;
    }

    public String getComment2() {
        return mComment2;
    }

    public String getComment3() {
        return mComment3;
    }

    public String getComment4() {
        return mComment4;
    }

    public String getComment5() {
        return mComment5;
    }

    public String getComment6() {
        return mComment6;
    }

    public String getComment7() {
        return mComment7;
    }

    public String getComment8() {
        return mComment8;
    }

    /**
     * Int fields are never quoted, so an unset number exports as 0. Text fields stay quoted even
     * when empty, which keeps any semicolon or line break inside a value within its own field for
     * readers that honour CSV quoting.
     */
    @Override
    public String getCsvRowString()
    {
        // One export row matching getColumnNames. Numbers are written bare and text is wrapped in
        // double quotes, with quotes inside it doubled. For example, an entry with id 5, day 3,
        // month 4, year 2014 and shift "F" starts 5;3;4;2014;"F";. A null String is written as the
        // text null, so an unset field is exported as "null" rather than as an empty value.
        return mId + CSV_SEPERATOR + mDay  + CSV_SEPERATOR + mMonth  + CSV_SEPERATOR +
                        mYear + CSV_SEPERATOR + "\"" + escapeQuotes(mShift)  + "\"" + CSV_SEPERATOR + "\"" +
                        escapeQuotes(mPlDay)  + "\"" + CSV_SEPERATOR + "\"" + escapeQuotes(mSdlNr)  + "\"" + CSV_SEPERATOR +
                        mWorktimeBeginHour  + CSV_SEPERATOR + mWorktimeBeginMinute + CSV_SEPERATOR +
                        mWorktimeEndHour + CSV_SEPERATOR + mWorktimeEndMinute + CSV_SEPERATOR +
                        mWorktimeHour  + CSV_SEPERATOR + mWorktimeMinute + CSV_SEPERATOR +
                        mTargetIsHour  + CSV_SEPERATOR + mTargetIsMinute + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc1)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain1)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment1)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc2)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain2)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment2)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc3)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain3)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment3)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc4)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain4)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment4)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc5)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain5)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment5)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc6)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain6)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment6)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc7)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain7)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment7)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mLoc8)  + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mTrain8)   + "\"" + CSV_SEPERATOR + "\""+ escapeQuotes(mComment8)   + "\"" + CSV_SEPERATOR +
                        "\"" + escapeQuotes(mNotes)  + "\"";
    }

    /** Doubles the double quotes inside a quoted CSV value; null stays the text null. */
    private static String escapeQuotes(String value) {
        // replace swaps every quote. A train value 12"A becomes 12""A, which getCsvRowString then
        // wraps as "12""A". A value without quotes passes through unchanged.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    public int getDay() {
        return mDay;
    }

    /**
     * Returns the ORMLite-generated key, or 0 for an entry not yet stored or set.
     */
    public long getId() {
        return mId;
    }

    /**
     * Location of slot 1, stored in column loc1. The getters and setters for slots 2 to 8 follow
     * the same pattern.
     */
    public String getLoc1() {
        return mLoc1;
    }

    public String getLoc2() {
        return mLoc2;
    }

    public String getLoc3() {
        return mLoc3;
    }

    public String getLoc4() {
        return mLoc4;
    }

    public String getLoc5() {
        return mLoc5;
    }

    public String getLoc6() {
        return mLoc6;
    }

    public String getLoc7() {
        return mLoc7;
    }

    public String getLoc8() {
        return mLoc8;
    }

    public int getMonth() {
        return mMonth;
    }

    public String getNotes() {
        return mNotes;
    }

    public String getPlDay() {
        return mPlDay;
    }

    public String getSdlNr() {
        return mSdlNr;
    }

    public String getShift() {
        return mShift;
    }

    /**
     * Reads the target_is_hour column. Both this getter and its setter carry the spelling Targert,
     * so a search for TargetIsHour finds only the field and the minute accessors.
     */
    public int getTargertIsHour() {
        return mTargetIsHour;
    }

    public int getTargetIsMinute() {
        return mTargetIsMinute;
    }

    public String getTrain1() {
        return mTrain1;
    }

    public String getTrain2() {
        return mTrain2;
    }

    public String getTrain3() {
        return mTrain3;
    }

    public String getTrain4() {
        return mTrain4;
    }

    public String getTrain5() {
        return mTrain5;
    }

    public String getTrain6() {
        return mTrain6;
    }

    public String getTrain7() {
        return mTrain7;
    }

    public String getTrain8() {
        return mTrain8;
    }

    public int getWorktimeBeginHour() {
        return mWorktimeBeginHour;
    }

    public int getWorktimeBeginMinute() {
        return mWorktimeBeginMinute;
    }

    public int getWorktimeEndHour() {
        return mWorktimeEndHour;
    }

    public int getWorktimeEndMinute() {
        return mWorktimeEndMinute;
    }

    public int getWorktimeHour() {
        return mWorktimeHour;
    }

    public int getWorktimeMinute() {
        return mWorktimeMinute;
    }

    public int getYear() {
        return mYear;
    }

    public void setComment1(String comment1) {
        this.mComment1 = comment1;
    }

    public void setComment2(String comment2) {
        this.mComment2 = comment2;
    }

    public void setComment3(String comment3) {
        this.mComment3 = comment3;
    }

    public void setComment4(String comment4) {
        this.mComment4 = comment4;
    }

    public void setComment5(String comment5) {
        this.mComment5 = comment5;
    }

    public void setComment6(String comment6) {
        this.mComment6 = comment6;
    }

    public void setComment7(String comment7) {
        this.mComment7 = comment7;
    }

    public void setComment8(String comment8) {
        this.mComment8 = comment8;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    /**
     * Overwrites the key that the Parcel and the export carry. With a generated id, the value
     * otherwise comes from ORMLite when the row is created.
     */
    public void setId(long id) {
        this.mId = id;
    }

    public void setLoc1(String loc1) {
        this.mLoc1 = loc1;
    }

    public void setLoc2(String loc2) {
        this.mLoc2 = loc2;
    }

    public void setLoc3(String loc3) {
        this.mLoc3 = loc3;
    }

    public void setLoc4(String loc4) {
        this.mLoc4 = loc4;
    }

    public void setLoc5(String loc5) {
        this.mLoc5 = loc5;
    }

    public void setLoc6(String loc6) {
        this.mLoc6 = loc6;
    }

    public void setLoc7(String loc7) {
        this.mLoc7 = loc7;
    }

    public void setLoc8(String loc8) {
        this.mLoc8 = loc8;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public void setPlDay(String plday) {
        this.mPlDay = plday;
    }

    public void setSdlNr(String sdlnr) {
        this.mSdlNr = sdlnr;
    }

    public void setShift(String shift) {
        this.mShift = shift;
    }

    /**
     * Writes target_is_hour with no range check, so any int is stored.
     */
    public void setTargertIsHour(int targertIsHour) {
        this.mTargetIsHour = targertIsHour;
    }

    public void setTargetIsMinute(int targetIsMinute) {
        this.mTargetIsMinute = targetIsMinute;
    }

    public void setTrain1(String train1) {
        this.mTrain1 = train1;
    }

    public void setTrain2(String train2) {
        this.mTrain2 = train2;
    }

    public void setTrain3(String train3) {
        this.mTrain3 = train3;
    }

    public void setTrain4(String train4) {
        this.mTrain4 = train4;
    }

    public void setTrain5(String train5) {
        this.mTrain5 = train5;
    }

    public void setTrain6(String train6) {
        this.mTrain6 = train6;
    }

    public void setTrain7(String train7) {
        this.mTrain7 = train7;
    }

    public void setTrain8(String train8) {
        this.mTrain8 = train8;
    }

    public void setWorktimeBeginHour(int worktimeBeginHour) {
        this.mWorktimeBeginHour = worktimeBeginHour;
    }

    public void setWorktimeBeginMinute(int worktimeBeginMinute) {
        this.mWorktimeBeginMinute = worktimeBeginMinute;
    }

    public void setWorktimeEndHour(int worktimeEndHour) {
        this.mWorktimeEndHour = worktimeEndHour;
    }

    public void setWorktimeEndMinute(int worktimeEndMinute) {
        this.mWorktimeEndMinute = worktimeEndMinute;
    }

    public void setWorktimeHour(int worktimeHour) {
        this.mWorktimeHour = worktimeHour;
    }

    public void setWorktimeMinute(int worktimeMinute) {
        this.mWorktimeMinute = worktimeMinute;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    /**
     * Prints only the date, as day, month and year separated by single spaces. For example, 3 4
     * 2014, with no padding and none of the other fields.
     */
    @Override
    public String toString() {
        return mDay + " " + mMonth + " " + mYear;
    }

    /**
     * Writes in the order the Parcel constructor reads. flags is ignored because every field is a
     * primitive or a String. writeString accepts null and readString gives null back, so unset
     * text fields survive the round trip.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) 
    {
		// The id goes first so that the constructor's first readLong receives it.
		dest.writeLong(mId);
        
        dest.writeInt(mDay);
        dest.writeInt(mMonth);
        dest.writeInt(mYear);

        dest.writeString(mShift);
        dest.writeString(mPlDay);
        dest.writeString(mSdlNr);

        // Same eight-int order as the constructor reads: begin, end, worktime, then target, each
        // as hour then minute.
        dest.writeInt(mWorktimeBeginHour);
        dest.writeInt(mWorktimeBeginMinute);
        dest.writeInt(mWorktimeEndHour);
        dest.writeInt(mWorktimeEndMinute);
        dest.writeInt(mWorktimeHour);
        dest.writeInt(mWorktimeMinute);
        dest.writeInt(mTargetIsHour);
        dest.writeInt(mTargetIsMinute);
        
        // Trains
        dest.writeString(mLoc1);
        // Train slots go out triple by triple, slot 1 to 8, each as location, train, comment.
        dest.writeString(mTrain1);
        dest.writeString(mComment1);
        dest.writeString(mLoc2);
        dest.writeString(mTrain2);
        dest.writeString(mComment2);
        dest.writeString(mLoc3);
        dest.writeString(mTrain3);
        dest.writeString(mComment3);
        dest.writeString(mLoc4);
        dest.writeString(mTrain4);
        dest.writeString(mComment4);
        dest.writeString(mLoc5);
        dest.writeString(mTrain5);
        dest.writeString(mComment5);
        dest.writeString(mLoc6);
        dest.writeString(mTrain6);
        dest.writeString(mComment6);
        dest.writeString(mLoc7);
        dest.writeString(mTrain7);
        dest.writeString(mComment7);
        dest.writeString(mLoc8);
        dest.writeString(mTrain8);
        dest.writeString(mComment8);

        // Notes are written last. A new field appended after this line must also be read after the
        // notes in the Parcel constructor.
        dest.writeString(mNotes);
	}
}
