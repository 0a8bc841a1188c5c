package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import eu.torvatia.evg.data.JSONTag;
import eu.torvatia.evg.records.Authentication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This response parser is used for the response of the login call.
 * It stores the Authentication record of the result in a bundle for broadcast.
 */
public class AuthenticationParser {

    /**
     * This function will parse the response of the login query, containing an authentication result.
     *
     * @param response the string containing the authentication result JSON
     * @return Bundle containing an Authentication record with the authentication result for broadcasting.
     * @throws com.a.a.a.c if the response can not be parsed as JSON.
     */
    public static Bundle parse(String response) throws com.a.a.a.c {
        Authentication result = null;

        try {
            JSONObject rootObject = new JSONObject(response);
            String status = rootObject.getString(JSONTag.AUTHENTICATION_STATUS);

            // Only an exact "ok" yields a success record. Any other status, including an empty
            // one, must carry errorText and errorNr, or the parse throws.
            if(status.contentEquals("ok")) {
                result = new Authentication(status);
            } else {
                String error = rootObject.getString(JSONTag.AUTHENTICATION_ERRORTEXT);
                int id = rootObject.getInt(JSONTag.AUTHENTICATION_ERRORNR);
                result = new Authentication(rootObject.getString(JSONTag.AUTHENTICATION_STATUS), id, error);
            }

        } catch (JSONException e) {
            throw new com.a.a.a.c(e);
        }
        // The record is stored under this key for the broadcast, so receivers must read it back
        // with the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("eu.torvatia.evg.extra.authenticationResult", result);
        return bundle;
    }
}
