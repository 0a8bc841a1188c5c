/*
 * Posts the email and hash from the request parameters to the memberrequest API and hands the
 * reply's b field to MembershipInfoParser. Unlike the other requests shown, it calls request.a()
 * itself instead of going through CookieSyncHelper.execute.
 */
package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;

import eu.torvatia.evg.remotedata.parser.MembershipInfoParser;

import java.util.HashMap;

/**
 * This request class is for the memberrequest API call.
 */
public class EmailRequest  implements com.a.a.e.b.a {
    @Override
    public Bundle a(Context context, com.a.a.d.a params) throws com.a.a.a.a, com.a.a.a.c {

        HashMap<String, String> postData = new HashMap<String, String>();
        com.a.a.c.b request = new com.a.a.c.b(context, "https://app.company.example/de/api/memberrequest/");
        request.a(com.a.a.c.b.b_2.POST);
        String eMail = params.a("eu.torvatia.evg.extra.email");
        String hash = params.a("eu.torvatia.evg.extra.hash");

        // email and hash are the form names sent; the extra keys only locate the values in params.
        postData.put("email", eMail);
        postData.put("hash", hash);

        request.a(postData);

        // Execute request
        com.a.a.c.b.a response = request.a();

        return MembershipInfoParser.parse(response.b);
    }
}
