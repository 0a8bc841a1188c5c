package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import eu.torvatia.evg.data.JSONTag;
import eu.torvatia.evg.records.PushRegistrationRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This parser can be used to parse the result of a push notification registration.
 */
public class PushRegistrationParser {

    /**
     * This function will create a PushRegistrationRecord containing the result data of the registration.
     *
     * @param action      the executed action
     * @param response    the response string to parse
     * @return the bundle containing a PushRegistrationRecord
     */
    public static Bundle parse(String action, String response) throws com.a.a.a.c {
        // Throws com.a.a.a.c when the response is not JSON or a required key is missing.
        PushRegistrationRecord result = null;
        try {
            JSONObject rootObject = new JSONObject(response);
            String status = rootObject.getString(JSONTag.PUSH_REGISTRATION_STATUS);
            // Any status other than "ok" is treated as an error and must carry all four error
            // fields, or the parse throws instead of returning a record.
            if(!status.isEmpty() && status.contentEquals(PushRegistrationRecord.STATUS_OK)) {

                // The action does not come from the response. It is carried over from the request
                // into the record.
                result = new PushRegistrationRecord(action, status);
            } else {
                int errorNr = rootObject.getInt(JSONTag.PUSH_REGISTRATION_ERROR_NO);
                int errorLine = rootObject.getInt(JSONTag.PUSH_REGISTRATION_ERROR_LINE);
                String errorFile = rootObject.getString(JSONTag.PUSH_REGISTRATION_ERROR_FILE);
                String errorText = rootObject.getString(JSONTag.PUSH_REGISTRATION_ERROR_TEXT);

                result = new PushRegistrationRecord(action, status, errorNr, errorLine, errorText, errorFile);
            }
        } catch (JSONException e) {
            throw new com.a.a.a.c(e);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("eu.torvatia.evg.extra.registrationresult", result);

        return bundle;
    }
}
