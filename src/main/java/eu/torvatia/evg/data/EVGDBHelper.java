/*
 * Opens the SQLite database "evg.db" through OrmLite, using table configuration from the raw
 * resource ormlite_config, which EVGDatabaseConfigUtil generates. On first creation, onCreate
 * builds the DayEventTable and ContactTable tables. The DAO getters each create their DAO on first
 * call and return the cached one after that. close also clears the cached runtime-exception DAOs
 * so they are fetched again after a reopen.
 */
package eu.torvatia.evg.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import eu.torvatia.evg.R;
import eu.torvatia.evg.calendar.DayEventTable;
import eu.torvatia.evg.records.ContactTable;

import java.sql.SQLException;

public class EVGDBHelper extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    Dao<ContactTable, Integer> mDaoContactTable = null;

    private RuntimeExceptionDao<ContactTable, Integer> mContactTableRuntimeDao = null;
    Dao<DayEventTable, Integer> mDaoDayEventTable = null;

    private RuntimeExceptionDao<DayEventTable, Integer> mDayEventTableRuntimeDao = null;

    public EVGDBHelper(Context context) {
        super(context, "evg.db", null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    public EVGDBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "evg.db", factory, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Only the runtime-exception wrappers are reset here; mDaoContactTable and mDaoDayEventTable
     * keep the instances they already hold.
     */
    @Override
    public void close() {
        super.close();
        mDayEventTableRuntimeDao = null;
        mContactTableRuntimeDao = null;
    }

    public Dao<ContactTable, Integer> getContactDao() throws SQLException {
        if (mDaoContactTable == null) {
            mDaoContactTable = getDao(ContactTable.class);
        }
        return mDaoContactTable;
    }

    public RuntimeExceptionDao<ContactTable, Integer> getContactRuntimeDataDao() {
        if (mContactTableRuntimeDao == null) {
            mContactTableRuntimeDao = getRuntimeExceptionDao(ContactTable.class);
        }
        return mContactTableRuntimeDao;
    }

    public Dao<DayEventTable, Integer> getDayEventDao() throws SQLException {
        if (mDaoDayEventTable == null) {
            mDaoDayEventTable = getDao(DayEventTable.class);
        }
        return mDaoDayEventTable;
    }

    public RuntimeExceptionDao<DayEventTable, Integer> getDayEventRuntimeDataDao() {
        if (mDayEventTableRuntimeDao == null) {
            mDayEventTableRuntimeDao = getRuntimeExceptionDao(DayEventTable.class);
        }
        return mDayEventTableRuntimeDao;
    }

    /**
     * A SQLException is rethrown as a RuntimeException, so a failed table creation aborts opening
     * the database rather than leaving it half built.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(EVGDBHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, DayEventTable.class);
            TableUtils.createTable(connectionSource, ContactTable.class);
        } catch (SQLException e) {
            Log.e(EVGDBHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
        long now = System.currentTimeMillis();
        Log.i(EVGDBHelper.class.getName(), "created new entries in onCreate: " + now);
    }

    /**
     * Raising DATABASE_VERSION above 1 calls this method on existing installs, and it leaves their
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // no schema upgrades are performed
    }
}
