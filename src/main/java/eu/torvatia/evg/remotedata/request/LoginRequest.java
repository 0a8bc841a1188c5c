/*
 * Posts the user id and password from the request parameters to the login endpoint through
 * CookieSyncHelper.execute and returns AuthenticationParser's bundle. Its Authentication record
 * holds either the ok status or the server's error number and text.
 */
package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;

import eu.torvatia.evg.remotedata.CookieSyncHelper;
import eu.torvatia.evg.remotedata.parser.AuthenticationParser;

import java.util.HashMap;

/**
 * This request class is for the login API call.
 */
public class LoginRequest implements com.a.a.e.b.a {

    @Override
    public Bundle a(Context context, com.a.a.d.a params) throws com.a.a.a.a, com.a.a.a.c {

        HashMap<String, String> postData = new HashMap<String, String>();
        com.a.a.c.b request = new com.a.a.c.b(context, "https://app.company.example/de/login/");
        request.a(com.a.a.c.b.b_2.POST);

        // userid and pwd are the form names sent. Both values go in exactly as read from params,
        // with no checks.
        postData.put("userid", params.a("eu.torvatia.evg.extra.username"));
        postData.put("pwd", params.a("eu.torvatia.evg.extra.pw"));

        request.a(postData);
        com.a.a.c.b.a response = CookieSyncHelper.execute(request, context);
        return AuthenticationParser.parse(response.b);
    }
}
