/*
 * Sends a GET to the mobiledevice API carrying action, vendor, registration id and hash from the
 * request parameters, then parses the reply with PushRegistrationParser. The action is also handed
 * to the parser, so the returned PushRegistrationRecord records which action it answers, alongside
 * either the ok status or the server's error number, line, file and text.
 */
package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import eu.torvatia.evg.remotedata.CookieSyncHelper;
import eu.torvatia.evg.remotedata.parser.PushRegistrationParser;

import java.util.ArrayList;

/**
 * This request class is for the PushRegistration API call, which administrates
 * the registration id.
 */
public class RegistrationRequest  implements com.a.a.e.b.a {
    @Override
    public Bundle a(Context context, com.a.a.d.a params) throws com.a.a.a.a, com.a.a.a.c {

        // A list of pairs, unlike the HashMap in the POST requests, holds the four query fields in
        // the order they are added below.
        ArrayList<Pair<String, String>> getData = new ArrayList<Pair<String, String>>();
        com.a.a.c.b request = new com.a.a.c.b(context, "https://app.company.example/de/api/mobiledevice/");
        request.a(com.a.a.c.b.b_2.GET);
        String action = params.a("eu.torvatia.evg.extra.action");
        String vendor= params.a("eu.torvatia.evg.extra.vendor");
        String registrationId = params.a("eu.torvatia.evg.extra.registrationId");
        String hash = params.a("eu.torvatia.evg.extra.hash");

        getData.add(new Pair<String, String>("action", action));
        getData.add(new Pair<String, String>("vendor", vendor));
        getData.add(new Pair<String, String>("registrationId", registrationId));
        getData.add(new Pair<String, String>("hash", hash));

        request.a(getData);
        com.a.a.c.b.a response = CookieSyncHelper.execute(request, context);
        return PushRegistrationParser.parse(action, response.b);

    }
}
