/*
 * Holds the field names read from server JSON responses, grouped by request type: authentication,
 * contact lists, image upload, push registration and membership information. Several groups use
 * the same names, such as "status", "errorNr" and "errorText", so each group keeps its own
 * constant for a shared field.
 */
package eu.torvatia.evg.data;

public final class JSONTag {

    public static final String AUTHENTICATION_ERRORNR = "errorNr";
    public static final String AUTHENTICATION_ERRORTEXT = "errorText";
    public static final String AUTHENTICATION_STATUS = "status";

    public static final String CONTACTS_CONTACT_BUSINESS_HOURS = "businessHours";
    public static final String CONTACTS_CONTACT_CITY = "city";
    public static final String CONTACTS_CONTACT_EMAIL = "email";
    public static final String CONTACTS_CONTACT_FAX = "fax";
    public static final String CONTACTS_CONTACT_LAT = "lat";
    public static final String CONTACTS_CONTACT_LON = "lon";
    public static final String CONTACTS_CONTACT_MANAGER = "manager";
    public static final String CONTACTS_CONTACT_NAME = "name";
    public static final String CONTACTS_CONTACT_STREET = "street";
    public static final String CONTACTS_CONTACT_TELEPHONE = "tel";
    public static final String CONTACTS_CONTACT_ZIP = "zip";
    /**
     * The contact list arrives under "result", and each entry in it is read with the
     * CONTACTS_CONTACT_ names above.
     */
    public static final String CONTACTS_RESULT_CONTACTLIST = "result";
    public static final String CONTACTS_STATUS_CONTACTLIST = "status";

    public static final String IMAGE_UPLOAD_STATUS_MSG = "status";
    public static final String IMAGE_UPLOAD_USER_FILE_NAME = "origFilename";
    public static final String IMAGE_UPLOAD_USER_RESULT = "result";

    public static final String PUSH_REGISTRATION_ERROR_FILE = "errorFile";
    public static final String PUSH_REGISTRATION_ERROR_LINE = "errorLine";
    public static final String PUSH_REGISTRATION_ERROR_NO = "errorNr";
    public static final String PUSH_REGISTRATION_ERROR_TEXT = "errorText";
    public static final String PUSH_REGISTRATION_STATUS = "status";

    public static final String REQUEST_MEMBERSHIP_INFORMATION_STATUS = "status";

    /**
     * The private constructor keeps the class from being instantiated, because it only holds
     * constants.
     */
    private JSONTag() {
    }
}
