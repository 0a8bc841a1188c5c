package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;

import eu.torvatia.evg.remotedata.CookieSyncHelper;
import eu.torvatia.evg.remotedata.parser.ContactsParser;

import java.util.HashMap;

/**
 * This request fetches the contacts and parses them for use with persisting the information.
 */
public class DefaultRequest implements com.a.a.e.b.a {

    @Override
    public Bundle a(Context context, com.a.a.d.a requestinfo) throws com.a.a.a.a, com.a.a.a.c {


        // The map stays empty, so the contacts call is a POST without form fields.
        HashMap<String, String> postData = new HashMap<String, String>();
        com.a.a.c.b request = new com.a.a.c.b(context, "https://app.company.example/de/api/contacts/");
        request.a(com.a.a.c.b.b_2.POST);

        // Add post data to request
        request.a(postData);

        // Execute request
        com.a.a.c.b.a response = CookieSyncHelper.execute(request, context);

        // A malformed body surfaces as com.a.a.a.c from the parser.
        return ContactsParser.parse(response.b);
    }


}
