package eu.torvatia.evg.data.export;

/**
 * The column header and each row must list their fields in the same order.
 */
public interface Exportable {
    /**
     * delivers all column names for csv file
     *
     * @return columns names
     */
    String getColumnNames();

    /**
     * delivers values of all columns for one specific entry
     *
     * @return csv format for data base entry
     */
    String getCsvRowString();
}
