package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * This parser expects the connection result of the ics request in order to extract the calendar data. It will return the
 * result as a string containing the ics file data.
 */
public class IcsParser {

    /**
     * Returns an empty bundle unless the response has a non-empty body and its first Content-Type
     * value is text/calendar, ignoring case and any parameters such as a charset.
     */
    public static Bundle parse(com.a.a.c.b.a response) {
        Bundle bundle = new Bundle();

        // Check for a response, because we need to know the content type in order to continue
        if(response != null) {
            Map<String, List<String>> headers = response.a;
            String body = response.b;
            // Only accept ics data
            List<String> contentTypeValues = headers.get("Content-Type");
            if(contentTypeValues != null && !contentTypeValues.isEmpty()) {
                String type = contentTypeValues.get(0);
                if(!type.isEmpty() && type.split(";")[0].trim().equalsIgnoreCase("text/calendar")) {

                    if(!body.isEmpty()) {

                        // Only this key is ever set, so its absence means no calendar data.
                        bundle.putString("eu.torvatia.evg.extra.requestIcsResult", body);
                    }
                }
            }
        }
        return bundle;
    }
}
