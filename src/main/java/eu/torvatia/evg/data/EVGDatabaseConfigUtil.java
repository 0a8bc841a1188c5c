/*
 * A standalone main method writes the ormlite_config.txt table description for both table classes,
 * which EVGDBHelper then loads as R.raw.ormlite_config.
 */
package eu.torvatia.evg.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import eu.torvatia.evg.calendar.DayEventTable;
import eu.torvatia.evg.records.ContactTable;

import java.io.IOException;
import java.sql.SQLException;

public class EVGDatabaseConfigUtil extends OrmLiteConfigUtil {
    /**
     * This list should name the same classes that EVGDBHelper.onCreate creates tables for.
     */
    private static final Class<?>[] classes = new Class[]{
            DayEventTable.class,
            ContactTable.class
    };

    public static void main(String[] args) throws IOException, SQLException {
        writeConfigFile("ormlite_config.txt", classes);
    }
}
