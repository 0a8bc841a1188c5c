package eu.torvatia.evg.data.export;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * class for exporting exportable entries to file on device
 * saves files to public external storage
 */
public class Export<T extends Exportable> {

    public static final String NEW_LINE = "\r\n";

    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;

    /**
     * starts exporting entries as csv file
     *
     * @param eventsNotExported list of desired entries
     * @return boolean: true if export was successful / false if not
     */
    public boolean csvExport(List<T> eventsNotExported, String filename) {
        boolean exported;

        // An empty list writes no file and reports failure.
        if (eventsNotExported.isEmpty()) {
            exported = false;
        } else {
            try {

                // The file goes into an "EVGData" folder in public external storage. If the folder
                // cannot be made, the failure shows up as an IOException when the file is created.
                File sd = Environment.getExternalStoragePublicDirectory("/EVGData/");

                if (!sd.exists()) {
                    sd.mkdirs();
                }

                // An existing file with this name is overwritten, because FileOutputStream
                // truncates it.
                File yourFile = new File(sd, filename);
                // create csv file on external storage
                yourFile.createNewFile();

                FileOutputStream out = new FileOutputStream(yourFile);
                // Uses the platform default charset. The header is taken from the first entry
                // only, so every entry must share its columns.
                OutputStreamWriter exportWriter = new OutputStreamWriter(out);

                // write titles for all columns FIRST
                exportWriter.append(eventsNotExported.get(0).getColumnNames());

                // write every single entry in one row
                for (Exportable item : eventsNotExported) {
                    // Each row is preceded by CRLF, so the file has no trailing line break. Two
                    // entries give: header, CRLF, row1, CRLF, row2.
                    exportWriter.append(NEW_LINE + item.getCsvRowString());
                }

                exportWriter.close();
                out.close();
                exported = true;

            } catch (IOException e) {
                e.printStackTrace();
                exported = false;
            }
        }

        return exported;
    }
}
