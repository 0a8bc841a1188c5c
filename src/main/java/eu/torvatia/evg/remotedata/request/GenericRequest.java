package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;

import eu.torvatia.evg.remotedata.CookieSyncHelper;
import eu.torvatia.evg.remotedata.parser.IcsParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * This is the most generic request of the API client, it can be used as the ics fetcher in this implementations.
 * It extracts the needed parameter from the request extras and performs a get request.
 */
public class GenericRequest implements com.a.a.e.b.a {

    @Override
    public Bundle a(Context context, com.a.a.d.a params) throws com.a.a.a.a {
        // The parameters are rebuilt from the URL's own query string. Only the text between the
        // first and second '?' is used.
        String url = params.a("eu.torvatia.evg.extra.icsurl");
        com.a.a.c.b.a response = null;
        String[] urlParts = url.split("\\?");
        // A URL without '?' sends no request, so response stays null and IcsParser returns an
        // empty bundle.
        if(urlParts.length > 1) {
            url = urlParts[0];
            String query = urlParts[1];
            HashMap<String, String> parameters = new HashMap<String, String>();
            com.a.a.c.b request = new com.a.a.c.b(context, url);
            request.a(com.a.a.c.b.b_2.GET);
            String[] querySplit = query.split("&");
            for(String qparam: querySplit) {
                String [] qsplit = qparam.split("=", 2);
                try {
                    // Names and values are percent-decoded; a name without '=' gets an empty value.
                    // A repeated name keeps its last value, e.g. a=1&a=2 sends only a=2.
                    parameters.put(URLDecoder.decode(qsplit[0], "UTF-8"), qsplit.length > 1 ? URLDecoder.decode(qsplit[1], "UTF-8") : "");
                } catch(UnsupportedEncodingException e) {
                    continue;
                }
            }
            request.a(parameters);
            response = CookieSyncHelper.execute(request, context);
        }

        return IcsParser.parse(response);
    }
}
