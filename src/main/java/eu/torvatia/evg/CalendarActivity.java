/*
 * Shows a month grid in which each day can hold one stored DayEventTable row that is edited in
 * CalendarDayActivity. Events of the shown month and its two neighbours are read from the ORMLite
 * database into dayEventCache. The loadDayEvent callback, registered with GridCellAdapter, copies
 * them into a day's DayButtonTag. Tapping a day opens CalendarDayActivity for a result, and the
 * returned tag is saved or deleted in both the database and the cache before the grid is redrawn.
 * Users who are not logged in get a dialog in which every choice closes this activity, and the
 * menu can export all events to a CSV file.
 */
package eu.torvatia.evg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.torvatia.evg.calendar.CalendarAdapterEventListener;
import eu.torvatia.evg.calendar.CalendarDayActivity;
import eu.torvatia.evg.calendar.DayButtonTag;
import eu.torvatia.evg.calendar.DayEventTable;
import eu.torvatia.evg.calendar.GridCellAdapter;
import eu.torvatia.evg.data.EVGDBHelper;
import eu.torvatia.evg.data.export.Export;
import eu.torvatia.evg.util.LoginManager;
import eu.torvatia.evg.util.Permissions;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class CalendarActivity extends BaseActivity implements View.OnClickListener, CalendarAdapterEventListener {

    /**
     * Holds the date at creation; only its month, its year and the label text are read from it.
     */
    private GregorianCalendar calendar;

    private TextView monthLabel;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;

    private GridCellAdapter gridAdapter;
    private GridView calendarGrid;

    /**
     * Month and year at creation, with months counted from 0 as in Calendar; later month changes
     * are tracked by the adapter and not stored here.
     */
    private int currentMonth;
    private int currentYear;

    /**
     * The map is keyed by DayEventTable.toString(), while loadDayEvent looks up
     * DayButtonTag.toString(), so both must give the same key for a day; it is null until the
     * first loadMonthEvents call.
     */
    HashMap<String, DayEventTable> dayEventCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initCalendar();

        // The calendar is built before this check, so it stays behind the dialog until a choice
        // finishes the activity.
        if (!LoginManager.getInstance(this).isLoggedIn()) {
            showNoAuthenticationDialog();
        }
    }

    /**
     * Load events of month and the previous and following month into cache
     */
    private void loadMonthEvents(int year, int month) {
        // Each call replaces the whole map, so events of months further than one month from the
        // shown month are dropped; if the query throws, the map stays empty.
        dayEventCache = new HashMap<String, DayEventTable>();

        try {
            Dao<DayEventTable, Integer> dayEventDao = OpenHelperManager.getHelper(getApplicationContext(), EVGDBHelper.class).getDayEventDao();
            QueryBuilder<DayEventTable, Integer> queryBuilder = dayEventDao.queryBuilder();
            // Each pair of eq clauses is joined by and(2), and or(3) joins the three month
            // conditions, so the query is (previous) OR (current) OR (next). For month =
            // Calendar.JANUARY in year Y it selects December of Y-1, January of Y and February of
            // Y; December wraps the same way to January of Y+1.
            Where<DayEventTable, Integer> where = queryBuilder.where();

            // Previous month
            if (month <= Calendar.JANUARY) {
                where.eq(DayEventTable.MONTH_FIELD_NAME, Calendar.DECEMBER);
                where.eq(DayEventTable.YEAR_FIELD_NAME, year-1);
            }
            else {
                where.eq(DayEventTable.MONTH_FIELD_NAME, month-1);
                where.eq(DayEventTable.YEAR_FIELD_NAME, year);
            }
            where.and(2);

            // Current month
            where.eq(DayEventTable.MONTH_FIELD_NAME, month);
            where.eq(DayEventTable.YEAR_FIELD_NAME, year);
            where.and(2);

            // Next month
            if (month >= Calendar.DECEMBER) {
                where.eq(DayEventTable.MONTH_FIELD_NAME, Calendar.JANUARY);
                where.eq(DayEventTable.YEAR_FIELD_NAME, year+1);
            }
            else {
                where.eq(DayEventTable.MONTH_FIELD_NAME, month+1);
                where.eq(DayEventTable.YEAR_FIELD_NAME, year);
            }
            where.and(2);

            // Union
            where.or(3);

            PreparedQuery<DayEventTable> preparedQuery = where.
                    prepare();
            List<DayEventTable> dayEventList = dayEventDao.query(preparedQuery);

            for (DayEventTable dayEvent : dayEventList) {
                // A later row with the same key overwrites an earlier one.
                dayEventCache.put(dayEvent.toString(), dayEvent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save daeEvent into Database and Cache
     *
     * @param dayButtonTag dayButtonTag to be saved
     */
    private void saveDayEvent(DayButtonTag dayButtonTag) {
        // A failed database write is only printed, and the cache keeps its old entry.
        DayEventTable dayEvent = dayButtonTag.getDayEvent();

        // Save
        try {
            Dao<DayEventTable, Integer> dayEventDao = OpenHelperManager.getHelper(getApplicationContext(), EVGDBHelper.class).getDayEventDao();
            // createOrUpdate inserts the row or updates it by its id, and the cache is written
            // only after this call returns.
            dayEventDao.createOrUpdate(dayEvent);

            // Put in cache
            dayEventCache.put(dayEvent.toString(), dayEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update
        gridAdapter.notifyDataSetChanged();
    }

    private void initCalendar() {
        // Current date
        calendar = (GregorianCalendar) GregorianCalendar.getInstance(Locale.getDefault());
        // MONTH counts from 0, so January is 0 and December is 11.
        currentMonth = calendar.get(GregorianCalendar.MONTH);
        currentYear = calendar.get(GregorianCalendar.YEAR);
        Log.d("Union-Kalender", "GreorgianCalendar Instance:= Month: " + currentMonth + " Year: " + currentYear);

        // Button and label for previous/next month
        prevMonthButton = (ImageView) findViewById(R.id.prevMonth);
        prevMonthButton.setOnClickListener(this);

        monthLabel = (TextView) findViewById(R.id.currentMonth);
        monthLabel.setText(DateFormat.format("MMMM yyyy", calendar.getTime()));

        nextMonthButton = (ImageView) findViewById(R.id.nextMonth);
        nextMonthButton.setOnClickListener(this);

        // Grid adapter
        calendarGrid = (GridView) findViewById(R.id.calendarGridView);

        LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.calendarActivity);
        Point size = new Point();
        int width;
        // getSize needs API level 13, so older devices use the older getWidth instead.
        if (Build.VERSION.SDK_INT >= 13) {
            getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = getWindowManager().getDefaultDisplay().getWidth();
        }
        // The layout gets the width minus the remainder so that it splits into 7 equal day
        // columns; for example, a width of 1080 gives a remainder of 2, a layout 1078 wide and a
        // left margin of 1 from computeMargin.
        int remainder = width % 7;
        int margin = computeMargin(remainder);
        // set width according to width of screen
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width-remainder, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 2, 0, 0);
        calendarLayout.setLayoutParams(params);

        // The cache must be filled before the adapter is attached, because loadDayEvent reads
        // dayEventCache, which is null until this first load.
        loadMonthEvents(currentYear, currentMonth);

        gridAdapter = new GridCellAdapter(getApplicationContext(), R.id.calendarDayGridcell, currentMonth, currentYear);
        gridAdapter.addEventListener(this);
        gridAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(gridAdapter);
    }

    /**
     * Remove DayEvent from database and cache
     *
     * @param dayButtonTag dayButtonTag to be removed
     */
    private void deleteDayEvent(DayButtonTag dayButtonTag) {
        DayEventTable dayEvent = dayButtonTag.getDayEvent();

        // Delete
        try {
            Dao<DayEventTable, Integer> dayEventDao = OpenHelperManager.getHelper(getApplicationContext(), EVGDBHelper.class).getDayEventDao();
            // ORMLite deletes the row matched by the object's id field.
            dayEventDao.delete(dayEvent);

            // Remove from cache once the row is gone
            dayEventCache.remove(dayEvent.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int  resultCode, Intent data) {
        // Request code 1 is the one used in onDateViewClick. The save and delete results must carry
        // DAY_EVENT_RESULT_EXTRA, and other result codes are ignored.
        if (requestCode == 1) {
            // save the event
            if (resultCode == CalendarDayActivity.SAVE_DAYEVENT_RESULT) {
                DayButtonTag dayButtonTag = data.getParcelableExtra(CalendarDayActivity.DAY_EVENT_RESULT_EXTRA);
                saveDayEvent(dayButtonTag);
            }
            // delete the event
            if (resultCode == CalendarDayActivity.DELETE_DAYEVENT_RESULT) {
                DayButtonTag dayButtonTag = data.getParcelableExtra(CalendarDayActivity.DAY_EVENT_RESULT_EXTRA);
                deleteDayEvent(dayButtonTag);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the adapter's month changes here; the label and the cache are refreshed in
        // onMonthChanging.
        if (view == prevMonthButton) {
            gridAdapter.previousMonth();
        }
        if (view == nextMonthButton) {
            gridAdapter.nextMonth();
        }
    }

    @Override
    public void loadDayEvent(int day, DayButtonTag dayButtonTag) {
        // A day without a cached event has null passed to setDayEvent.
        DayEventTable dayEvent = dayEventCache.get(dayButtonTag.toString());
        dayButtonTag.setDayEvent(dayEvent);
    }

    @Override
    public void onDateViewClick(int day, DayButtonTag dayButtonTag) {
        Intent intent = new Intent(this, CalendarDayActivity.class);

        intent.putExtra(CalendarDayActivity.DAY_EVENT_EXTRA, dayButtonTag);

        // Request code 1 is the code that onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onMonthChanging(int year, int month) {
        // The label text comes from the adapter's own month and year through MONTHS_NAME, while
        // the cache is reloaded with the passed values.
        this.monthLabel.setText(GridCellAdapter.MONTHS_NAME[gridAdapter.getMonth()] + " " + gridAdapter.getYear());

        loadMonthEvents(year, month);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.actionHome:
                NavigationHelper.navigate(item, this);
                break;
            case R.id.actionSettings:
                NavigationHelper.navigate(item, this);
                break;
            case R.id.actionExport:
                exportCalendar();
                break;
            case android.R.id.home:
                NavigationHelper.navigate(item, this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Export the calendar to a CSV file; without storage permission the
     * permission is requested and the export fails
     */
    private void exportCalendar() {
        String filename = "";
        boolean success = false;

        // success stays false on this path, so the failure toast appears right after the
        // permission request.
        if (!Permissions.hasStoragePermission(this)) {
            Permissions.requestStoragePermission(this);
        } else {
            // Check if available
            if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) != 0) {
                Toast.makeText(CalendarActivity.this, R.string.calendar_export_no_external_storage, Toast.LENGTH_LONG).show();
                return;
            }
            Export<DayEventTable> exporter = new Export<DayEventTable>();
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            try {
                Dao<DayEventTable, Integer> dayEventDao;
                dayEventDao = OpenHelperManager.getHelper(getApplicationContext(), EVGDBHelper.class).getDayEventDao();

                // Get all events from DB
                List<DayEventTable> dayEventList = dayEventDao.queryForAll();
                // An empty table shows its own toast and returns before either the success or the
                // failure message.
                if (dayEventList.isEmpty()) {
                    Toast.makeText(CalendarActivity.this, R.string.calendar_export_empytlist, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The name is built from the current time: "Kalendar ", then year, month, day,
                    // hour and minute, then ".csv".
                    filename = "Kalendar " + DateFormat.format("yyyy_MM_dd kk_mm", calendar.getTime()) + ".csv";
                    // Export to file
                    success = exporter.csvExport(dayEventList, filename);
                }
            } catch (SQLException e) {
                // A database error leaves success false, so the failure toast is shown.
                e.printStackTrace();
            }
        }

        // Show message
        if (success) {
            // The path text shown to the user is put together here from "/EVGData/" and the file
            // name.
            Toast.makeText(CalendarActivity.this, getResources().getString(R.string.calendar_export_success) + "\n" + "/EVGData/" + filename, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(CalendarActivity.this, R.string.calendar_export_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Computes the margin which is need to pint the calendar in the middle
     */
    public int computeMargin(int  remainder) {
        int margin;
        if (remainder % 2 == 0) {
            margin = remainder / 2;
            Log.d("Display ", "Fall 1: marginCal " + margin);
        } else {
            margin = (remainder - 1) / 2 + 1;
            Log.d("Display ", "Fall 2: marginCal " + margin);
        }
        return margin;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every choice, including cancelling the dialog, finishes this activity. The login choice
     * opens SettingsActivity and the become-member choice opens BecomeMemberActivity, each started
     * after finish() is called.
     */
    public void showNoAuthenticationDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.calendar_alert_no_authentication)
                .setTitle(R.string.alert_title_no_member)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish(); // dismiss dialog => dismiss activity
                    }
                })
                .setPositiveButton(R.string.alert_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(CalendarActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.alert_become_member, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        Intent myIntent = new Intent(CalendarActivity.this, BecomeMemberActivity.class);
                        CalendarActivity.this.startActivity(myIntent);
                    }
                })
                .setNegativeButton(R.string.calendar_day_button_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        finish();
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
    }
}
