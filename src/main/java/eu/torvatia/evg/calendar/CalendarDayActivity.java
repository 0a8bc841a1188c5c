/*
 * Shows and edits one calendar day's work entry and hands the result back to the screen that
 * started it. onCreate takes a DayButtonTag from the launching intent and fills the form either
 * from the tag's DayEventTable or, if the tag has none, from the current time. It then labels and
 * wires the buttons. Clock times and durations live in int fields that the time picker dialogs
 * change and the buttons display, while free text stays in the EditText views until saving. Saving
 * or deleting copies everything into the tag's own DayEventTable and returns the tag with a result
 * code, while the Up button returns ABORT_DAYEVENT_RESULT instead.
 */
package eu.torvatia.evg.calendar;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import eu.torvatia.evg.BaseActivity;
import eu.torvatia.evg.NavigationHelper;
import eu.torvatia.evg.R;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDayActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching screen passes the DayButtonTag; it must be
     * present, since onCreate calls getDayEvent on it right away.
     */
    public static final String DAY_EVENT_EXTRA = "dayevent";
    public static final int SAVE_EVENT_STATE = 1;
    /**
     * Result codes given to setResult: save and delete also attach the tag under
     * DAY_EVENT_RESULT_EXTRA, while abort attaches nothing.
     */
    public static final int SAVE_DAYEVENT_RESULT = 1;
    public static final int ABORT_DAYEVENT_RESULT = 2;
    public static final int DELETE_DAYEVENT_RESULT = 3;
    public static final String DAY_EVENT_RESULT_EXTRA = "dayevent_result";
    /**
     * After onCreate, mDayEventTable is the very object held by the tag, so edits written into the
     * table reach the caller through the returned tag.
     */
    DayButtonTag mDayButtonTag;
    DayEventTable mDayEventTable;
    /**
     * Clock times of day for the start and end of work, shown as HH:mm.
     */
    private int mWorktimeBeginHour = 0;
    private int mWorktimeBeginMin = 0;
    private int mWorktimeEndHour = 0;
    private int mWorktimeEndMin = 0;
    /**
     * Length of the work time as hours and minutes; when set through the 24-hour picker the hours
     * stay within 0 to 23.
     */
    private int mWorktimeHour = 0;
    private int mWorktimeMin = 0;
    /**
     * Size of the target/actual difference, kept as a magnitude while editing, with the sign held
     * apart in targetIsPosNeg and applied only in saveDayEventData.
     */
    private int mTargetIsHour = 0;
    private int mTargetIsMin = 0;
    private TimePickerDialog mTimePickerWorktimeBegin;
    private TimePickerDialog mTimePickerWorktimeEnd;
    private TimePickerDialog mTimePickerWorktime;
    private TimePickerDialog mTimePickerTargetIs;
    private EditText mEditTextShift;
    private EditText mEditTextPl;
    private EditText mEditTextSdl;
    private EditText mEditTextLoc1;
    private EditText mEditTextLoc2;
    private EditText mEditTextLoc3;
    private EditText mEditTextLoc4;
    private EditText mEditTextLoc5;
    private EditText mEditTextLoc6;
    private EditText mEditTextLoc7;
    private EditText mEditTextLoc8;
    private EditText mEditTextTrain1;
    private EditText mEditTextTrain2;
    private EditText mEditTextTrain3;
    private EditText mEditTextTrain4;
    private EditText mEditTextTrain5;
    private EditText mEditTextTrain6;
    private EditText mEditTextTrain7;
    private EditText mEditTextTrain8;
    private EditText mEditTextComment1;
    private EditText mEditTextComment2;
    private EditText mEditTextComment3;
    private EditText mEditTextComment4;
    private EditText mEditTextComment5;
    private EditText mEditTextComment6;
    private EditText mEditTextComment7;
    private EditText mEditTextComment8;
    private EditText mEditTextNotes;
    private Button mBtnWorktimeBegin;
    private Button mBtnWorktimeEnd;
    private Button mBtnWorktime;
    private Button mBtnTargetIs;
    private Button mBtnTargetIsBoolean;
    /**
     * True only when the screen opened with an existing day event; decides whether the delete menu
     * item is shown.
     */
    private boolean deleteItemSet = false;
    /**
     * Sign of the target/actual difference: true means plus (green '+'), false means minus (red
     * '-').
     */
    private boolean targetIsPosNeg = true;
    /**
     * Starts at the current moment; onCreate replaces only its date, so its time of day is still
     * now, which initDayData uses as the default begin and end.
     */
    private final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_day);

        mDayButtonTag = getIntent().getParcelableExtra(DAY_EVENT_EXTRA);
        mDayEventTable = mDayButtonTag.getDayEvent();

        final int day = mDayButtonTag.getDay();
        final int month = mDayButtonTag.getMonth();
        final int year = mDayButtonTag.getYear();

        // The tag's month goes straight into Calendar.MONTH, which counts January as 0, and the
        // same value indexes MONTHS_NAME below.
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        // Get references to the views
        final TextView textViewHead = (TextView) findViewById(R.id.textViewHead);
        final TextView textViewHeadWeek = (TextView) findViewById(R.id.textViewHeadWeekDay);
        final TextView textViewHeadDayName = (TextView) findViewById(R.id.textViewHeadDayName);
        mEditTextShift = (EditText) findViewById(R.id.editTextShift);
        mEditTextPl =  (EditText) findViewById(R.id.editTextPl);
        mEditTextSdl =  (EditText) findViewById(R.id.editTextSdl);
        mBtnWorktimeBegin = (Button) findViewById(R.id.btnWorktimeBegin);
        mBtnWorktimeEnd =  (Button) findViewById(R.id.btnWorktimeEnd);
        mBtnWorktime =  (Button) findViewById(R.id.btnWorktime);
        mBtnTargetIs =  (Button) findViewById(R.id.btnTargetIs);
        mBtnTargetIsBoolean =  (Button) findViewById(R.id.btnTargetIsBoolean);
        mEditTextLoc1 = (EditText) findViewById(R.id.editTextLoc1);
        mEditTextLoc2 = (EditText) findViewById(R.id.editTextLoc2);
        mEditTextLoc3 = (EditText) findViewById(R.id.editTextLoc3);
        mEditTextLoc4 = (EditText) findViewById(R.id.editTextLoc4);
        mEditTextLoc5 = (EditText) findViewById(R.id.editTextLoc5);
        mEditTextLoc6 = (EditText) findViewById(R.id.editTextLoc6);
        mEditTextLoc7 = (EditText) findViewById(R.id.editTextLoc7);
        mEditTextLoc8 = (EditText) findViewById(R.id.editTextLoc8);
        mEditTextTrain1 = (EditText) findViewById(R.id.editTextTrain1);
        mEditTextTrain2 = (EditText) findViewById(R.id.editTextTrain2);
        mEditTextTrain3 = (EditText) findViewById(R.id.editTextTrain3);
        mEditTextTrain4 = (EditText) findViewById(R.id.editTextTrain4);
        mEditTextTrain5 = (EditText) findViewById(R.id.editTextTrain5);
        mEditTextTrain6 = (EditText) findViewById(R.id.editTextTrain6);
        mEditTextTrain7 = (EditText) findViewById(R.id.editTextTrain7);
        mEditTextTrain8 = (EditText) findViewById(R.id.editTextTrain8);
        mEditTextComment1 = (EditText) findViewById(R.id.editTextComment1);
        mEditTextComment2 = (EditText) findViewById(R.id.editTextComment2);
        mEditTextComment3 = (EditText) findViewById(R.id.editTextComment3);
        mEditTextComment4 = (EditText) findViewById(R.id.editTextComment4);
        mEditTextComment5 = (EditText) findViewById(R.id.editTextComment5);
        mEditTextComment6 = (EditText) findViewById(R.id.editTextComment6);
        mEditTextComment7 = (EditText) findViewById(R.id.editTextComment7);
        mEditTextComment8 = (EditText) findViewById(R.id.editTextComment8);
        mEditTextNotes = (EditText) findViewById(R.id.editTextNotes);

        // Set the head (day, month, year)
        textViewHead.setText((day + " " + GridCellAdapter.MONTHS_NAME[month] + " " + year));
        textViewHeadWeek.setText(calendar.get(Calendar.WEEK_OF_YEAR) + ". Woche / " + calendar.get(Calendar.DAY_OF_YEAR) + ". Tag");
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index 0
        // to 6 into DAY_NAME; a Monday, value 2, reads DAY_NAME[1].
        textViewHeadDayName.setText(GridCellAdapter.DAY_NAME[calendar.get(Calendar.DAY_OF_WEEK)-1]);

        // No stored event for this day: create an empty table and attach it to the tag at once, so
        // a later save writes into the object the caller gets back.
        if (mDayEventTable == null) {
            mDayEventTable = new DayEventTable();
            mDayButtonTag.setDayEvent(mDayEventTable);
            initDayData();
        }
        else {
            loadDayEvent(mDayEventTable);
            deleteItemSet = true; // if dayEvent exists, show deleteButton
        }
        // After a recreation, such as a rotation, the times and sign chosen so far replace the
        // tag's. The text fields restore their own text.
        if (savedInstanceState != null) {
            // Indices follow the array order written in onSaveInstanceState: 0 and 1 begin, 2 and
            // 3 end, 4 and 5 work time, 6 and 7 target/actual.
            int[] times = savedInstanceState.getIntArray("times");
            mWorktimeBeginHour = times[0];
            mWorktimeBeginMin = times[1];
            mWorktimeEndHour = times[2];
            mWorktimeEndMin = times[3];
            mWorktimeHour = times[4];
            mWorktimeMin = times[5];
            mTargetIsHour = times[6];
            mTargetIsMin = times[7];
            targetIsPosNeg = savedInstanceState.getBoolean("targetIsPosNeg");
        }

        // The buttons are labelled only after the times above are final, so after a recreation the
        // restored values, not the loaded ones, are what the user sees; drawTargetIsBool likewise
        // paints the restored sign.
        initButtons();
        initTimepickerButtons();
        drawTargetIsBool();
    }


    /**
     * Copies a stored event into the form. Text fields get the stored strings, the SDL number and
     * train values are shown through String.valueOf, and the times go into the int fields for
     * initButtons to display. It reads mDayEventTable, which onCreate has set to the same object
     * passed in.
     */
    private void loadDayEvent(final DayEventTable dayEvent) {
        mEditTextShift.setText(mDayEventTable.getShift());
        mEditTextPl.setText(mDayEventTable.getPlDay());
        mEditTextSdl.setText(String.valueOf(mDayEventTable.getSdlNr()));

        mWorktimeBeginHour = mDayEventTable.getWorktimeBeginHour();
        mWorktimeBeginMin = mDayEventTable.getWorktimeBeginMinute();
        mWorktimeEndHour = mDayEventTable.getWorktimeEndHour();
        mWorktimeEndMin = mDayEventTable.getWorktimeEndMinute();
        mWorktimeHour = mDayEventTable.getWorktimeHour();
        mWorktimeMin = mDayEventTable.getWorktimeMinute();
        mTargetIsHour = mDayEventTable.getTargertIsHour();
        mTargetIsMin = mDayEventTable.getTargetIsMinute();

        mEditTextLoc1.setText(mDayEventTable.getLoc1());
        mEditTextTrain1.setText(String.valueOf(mDayEventTable.getTrain1()));
        mEditTextComment1.setText(mDayEventTable.getComment1());

        mEditTextLoc2.setText(mDayEventTable.getLoc2());
        mEditTextTrain2.setText(String.valueOf(mDayEventTable.getTrain2()));
        mEditTextComment2.setText(mDayEventTable.getComment2());

        mEditTextLoc3.setText(mDayEventTable.getLoc3());
        mEditTextTrain3.setText(String.valueOf(mDayEventTable.getTrain3()));
        mEditTextComment3.setText(mDayEventTable.getComment3());

        mEditTextLoc4.setText(mDayEventTable.getLoc4());
        mEditTextTrain4.setText(String.valueOf(mDayEventTable.getTrain4()));
        mEditTextComment4.setText(mDayEventTable.getComment4());

        mEditTextLoc5.setText(mDayEventTable.getLoc5());
        mEditTextTrain5.setText(String.valueOf(mDayEventTable.getTrain5()));
        mEditTextComment5.setText(mDayEventTable.getComment5());

        mEditTextLoc6.setText(mDayEventTable.getLoc6());
        mEditTextTrain6.setText(String.valueOf(mDayEventTable.getTrain6()));
        mEditTextComment6.setText(mDayEventTable.getComment6());

        mEditTextLoc7.setText(mDayEventTable.getLoc7());
        mEditTextTrain7.setText(String.valueOf(mDayEventTable.getTrain7()));
        mEditTextComment7.setText(mDayEventTable.getComment7());

        mEditTextLoc8.setText(mDayEventTable.getLoc8());
        mEditTextTrain8.setText(String.valueOf(mDayEventTable.getTrain8()));
        mEditTextComment8.setText(mDayEventTable.getComment8());

        mEditTextNotes.setText(mDayEventTable.getNotes());

        // Stored target/actual values carry their sign; split it off so the picker works with a
        // magnitude. Stored -1 and -30 become 1 and 30 with the sign set to minus, and 0 and -15
        // become 0:15 with minus.
        if (mTargetIsHour < 0 || mTargetIsMin < 0) {
            targetIsPosNeg = false;
            mTargetIsHour *= -1;
            mTargetIsMin *= -1;
        }
    }


    /**
     * Defaults for a new entry: begin and end both show the current time of day from calendar,
     * while the work time and target/actual stay at 0:00.
     */
    private void initDayData() {
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        mWorktimeBeginHour = hour;
        mWorktimeBeginMin = minute;
        mWorktimeEndHour = hour;
        mWorktimeEndMin = minute;
    }

    /**
     * Labels the four time buttons from the int fields: clock times pad the hour to two digits
     * (7:05 shows as '07:05 Uhr'), durations do not (8:30 shows as '8:30 Std.'). Also makes the
     * sign button flip targetIsPosNeg and repaint itself.
     */
    private void initButtons() {
        mBtnWorktimeBegin.setText(String.format(Locale.getDefault(),"%02d:%02d Uhr", mWorktimeBeginHour, mWorktimeBeginMin));
        mBtnWorktimeEnd.setText(String.format(Locale.getDefault(),"%02d:%02d Uhr", mWorktimeEndHour, mWorktimeEndMin));
        mBtnWorktime.setText(String.format(Locale.getDefault(),"%d:%02d Std.", mWorktimeHour, mWorktimeMin));
        mBtnTargetIs.setText(String.format(Locale.getDefault(),"%d:%02d Std.", mTargetIsHour, mTargetIsMin));
        mBtnTargetIsBoolean.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                targetIsPosNeg = !targetIsPosNeg;
                drawTargetIsBool();
            }
        });
    }

    /**
     * Paints the sign button from targetIsPosNeg; it must run after every change of the flag,
     * since the button's colour and text are set only here.
     */
    private void drawTargetIsBool() {
        if (targetIsPosNeg) {
            mBtnTargetIsBoolean.setBackgroundColor(this.getApplication().getResources().getColor(R.color.evg_green));
            mBtnTargetIsBoolean.setText("+");
        }
        else {
            mBtnTargetIsBoolean.setBackgroundColor(this.getApplication().getResources().getColor(R.color.evg_red));
            mBtnTargetIsBoolean.setText("-");
        }
    }

    /**
     * Each click builds a new 24-hour TimePickerDialog seeded with the field's current value, so
     * reopening shows the last choice. Only confirming a time in the dialog changes the field and
     * the button text; dismissing it leaves both as they were.
     */
    private void initTimepickerButtons() {
        mBtnWorktimeBegin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTimePickerWorktimeBegin = new TimePickerDialog(CalendarDayActivity.this,
                        new TimePickerDialog.OnTimeSetListener()  {
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                mWorktimeBeginHour = selectedHour;
                                mWorktimeBeginMin = selectedMinute;
                                mBtnWorktimeBegin.setText(String.format(Locale.getDefault(), "%02d:%02d Uhr", mWorktimeBeginHour, mWorktimeBeginMin));
                            }
                        }, mWorktimeBeginHour, mWorktimeBeginMin, true);//Yes 24 hour time
                mTimePickerWorktimeBegin.setTitle(R.string.calendar_day_begin);
                mTimePickerWorktimeBegin.show();
            }
        });
        mBtnWorktimeEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTimePickerWorktimeEnd = new TimePickerDialog(CalendarDayActivity.this,
                        new TimePickerDialog.OnTimeSetListener()  {
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                mWorktimeEndHour = selectedHour;
                                mWorktimeEndMin = selectedMinute;
                                mBtnWorktimeEnd.setText(String.format(Locale.getDefault(), "%02d:%02d Uhr", mWorktimeEndHour, mWorktimeEndMin));
                            }
                        }, mWorktimeEndHour, mWorktimeEndMin, true);//Yes 24 hour time
                mTimePickerWorktimeEnd.setTitle(R.string.calendar_day_end);
                mTimePickerWorktimeEnd.show();
            }
        });
        mBtnWorktime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTimePickerWorktime = new TimePickerDialog(CalendarDayActivity.this,
                        new TimePickerDialog.OnTimeSetListener()  {
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                mWorktimeHour = selectedHour;
                                mWorktimeMin = selectedMinute;
                                mBtnWorktime.setText(String.format(Locale.getDefault(), "%d:%02d Std.", mWorktimeHour, mWorktimeMin));
                            }
                        }, mWorktimeHour, mWorktimeMin, true);//Yes 24 hour time
                mTimePickerWorktime.setTitle(R.string.calendar_day_worktime);
                mTimePickerWorktime.show();
            }
        });
        mBtnTargetIs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTimePickerTargetIs = new TimePickerDialog(CalendarDayActivity.this,
                        new TimePickerDialog.OnTimeSetListener()  {
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                mTargetIsHour = selectedHour;
                                mTargetIsMin = selectedMinute;
                                mBtnTargetIs.setText(String.format(Locale.getDefault(), "%d:%02d Std.", mTargetIsHour, mTargetIsMin));
                            }
                        }, mTargetIsHour, mTargetIsMin, true);//Yes 24 hour time
                mTimePickerTargetIs.setTitle(R.string.calendar_day_target_is);
                mTimePickerTargetIs.show();
            }
        });
    }

    /**
     * Writes the date from the tag and every form value into mDayEventTable. Text is passed as raw
     * strings, including the SDL number and train fields. The sign is folded back into the
     * target/actual fields by negating them in place, so 1:30 with minus is stored as -1 and -30;
     * loadDayEvent splits it off again on the next open.
     */
    private void saveDayEventData() {
        mDayEventTable.setYear(mDayButtonTag.mYear);
        mDayEventTable.setMonth(mDayButtonTag.mMonth);
        mDayEventTable.setDay(mDayButtonTag.mDay);
        mDayEventTable.setShift(mEditTextShift.getText().toString());
        mDayEventTable.setPlDay(mEditTextPl.getText().toString());
        mDayEventTable.setSdlNr(mEditTextSdl.getText().toString());

        mDayEventTable.setWorktimeBeginHour(mWorktimeBeginHour);
        mDayEventTable.setWorktimeBeginMinute(mWorktimeBeginMin);
        mDayEventTable.setWorktimeEndHour(mWorktimeEndHour);
        mDayEventTable.setWorktimeEndMinute(mWorktimeEndMin);
        mDayEventTable.setWorktimeHour(mWorktimeHour);
        mDayEventTable.setWorktimeMinute(mWorktimeMin);
        if (!targetIsPosNeg) {
            mTargetIsHour *= -1;
            mTargetIsMin *= -1;
        }
        mDayEventTable.setTargertIsHour(mTargetIsHour);
        mDayEventTable.setTargetIsMinute(mTargetIsMin);

        mDayEventTable.setLoc1(mEditTextLoc1.getText().toString());
        mDayEventTable.setTrain1(mEditTextTrain1.getText().toString());
        mDayEventTable.setComment1(mEditTextComment1.getText().toString());

        mDayEventTable.setLoc2(mEditTextLoc2.getText().toString());
        mDayEventTable.setTrain2(mEditTextTrain2.getText().toString());
        mDayEventTable.setComment2(mEditTextComment2.getText().toString());

        mDayEventTable.setLoc3(mEditTextLoc3.getText().toString());
        mDayEventTable.setTrain3(mEditTextTrain3.getText().toString());
        mDayEventTable.setComment3(mEditTextComment3.getText().toString());

        mDayEventTable.setLoc4(mEditTextLoc4.getText().toString());
        mDayEventTable.setTrain4(mEditTextTrain4.getText().toString());
        mDayEventTable.setComment4(mEditTextComment4.getText().toString());

        mDayEventTable.setLoc5(mEditTextLoc5.getText().toString());
        mDayEventTable.setTrain5(mEditTextTrain5.getText().toString());
        mDayEventTable.setComment5(mEditTextComment5.getText().toString());

        mDayEventTable.setLoc6(mEditTextLoc6.getText().toString());
        mDayEventTable.setTrain6(mEditTextTrain6.getText().toString());
        mDayEventTable.setComment6(mEditTextComment6.getText().toString());

        mDayEventTable.setLoc7(mEditTextLoc7.getText().toString());
        mDayEventTable.setTrain7(mEditTextTrain7.getText().toString());
        mDayEventTable.setComment7(mEditTextComment7.getText().toString());

        mDayEventTable.setLoc8(mEditTextLoc8.getText().toString());
        mDayEventTable.setTrain8(mEditTextTrain8.getText().toString());
        mDayEventTable.setComment8(mEditTextComment8.getText().toString());

        mDayEventTable.setNotes(mEditTextNotes.getText().toString());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the eight int time fields and the sign across recreation; the array order must
        // match the indices read in onCreate, while the EditText views keep their own text.
        outState.putIntArray("times", new int[] {mWorktimeBeginHour, mWorktimeBeginMin, mWorktimeEndHour,
                mWorktimeEndMin, mWorktimeHour, mWorktimeMin, mTargetIsHour, mTargetIsMin});
        outState.putBoolean("targetIsPosNeg", targetIsPosNeg);
    }

    /**
     * Saves the form into the tag's table and returns the tag with SAVE_DAYEVENT_RESULT; finish
     * closes the screen so the caller receives it.
     */
    private void saveCalendarDayEntry() {
        saveDayEventData();

        Intent intent = new Intent();
        intent.putExtra(DAY_EVENT_RESULT_EXTRA, mDayButtonTag);
        setResult(SAVE_DAYEVENT_RESULT, intent);
        finish();
    }

    /**
     * Asks for confirmation first. On yes the form is still written into the table and the tag
     * goes back with DELETE_DAYEVENT_RESULT, so the caller learns which day it concerns; on no the
     * dialog just closes and the screen stays open.
     */
    private void deleteCalendarDayEntry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.calendar_day_dialog_delete_title);
        builder.setMessage(R.string.calendar_day_dialog_delete_message);
        builder.setPositiveButton(R.string.calendar_day_dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveDayEventData();
                Intent intent = new Intent();
                intent.putExtra(DAY_EVENT_RESULT_EXTRA, mDayButtonTag);
                setResult(DELETE_DAYEVENT_RESULT, intent);
                finish();
            }
        });
        builder.setNegativeButton(R.string.calendar_day_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        // The delete item is shown only for a day that already had an event, following
        // deleteItemSet from onCreate.
        if (menu != null) {
            menu.findItem(R.id.idCalenderDelete).setVisible(deleteItemSet);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.idCalendarSave:
                saveCalendarDayEntry();
                break;
            case R.id.idCalenderDelete:
                deleteCalendarDayEntry();
                break;
            // Up counts as cancel: ABORT_DAYEVENT_RESULT carries no tag, and nothing from the form
            // is written into the table.
            case android.R.id.home:
                setResult(ABORT_DAYEVENT_RESULT);
                NavUtils.navigateUpFromSameTask(this);
                break;
            // Home and settings are handed to NavigationHelper together with the menu item; no
            // result is set for them here.
            case R.id.actionHome:
                NavigationHelper.navigate(item, this);
                break;
            case R.id.actionSettings:
                NavigationHelper.navigate(item, this);
                break;
            // Items not handled here go to the base class, whose return value is passed on
            // unchanged.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
