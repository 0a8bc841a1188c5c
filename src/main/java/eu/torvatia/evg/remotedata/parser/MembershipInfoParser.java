package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import eu.torvatia.evg.data.JSONTag;
import eu.torvatia.evg.records.RequestMembershipInformationRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will parse the result of the memberrequest query.
 */
public class MembershipInfoParser {

    /**
     * This function will return a RequestMembershipInformationRecord containing the information if a membership request succeeded or failed.
     *
     * @param response the response string to parse.
     * @return the bundle containing the RequestMembershipInformationRecord.
     * @throws com.a.a.a.c if the response can not be parsed as JSON.
     */
    public static Bundle parse(String response) throws com.a.a.a.c {
        RequestMembershipInformationRecord result = null;
        try {
            JSONObject rootObject = new JSONObject(response);
            // Only status is read, and any value becomes a record, success or not. A missing
            // status key throws.
            String status = rootObject.getString(JSONTag.REQUEST_MEMBERSHIP_INFORMATION_STATUS);
            result = new RequestMembershipInformationRecord(status);
        } catch (JSONException e) {
            throw new com.a.a.a.c(e);
        }

        Bundle bundle = new Bundle();
        // Receivers must read the record back with this key.
        bundle.putParcelable("eu.torvatia.evg.extra.requestMembershipInformationResult", result);

        return bundle;
    }
}
