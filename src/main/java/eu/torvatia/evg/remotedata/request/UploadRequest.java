/*
 * Builds a POST to the photo API from seven request parameters. The file path goes into a separate
 * files list under the name userfile, while title, description, uploader name, email, telephone
 * and hash go into the form list. request.a receives the form list and request.b the files list
 * before CookieSyncHelper.execute runs the call, and ImageUploadParser turns the reply into an
 * ImageUploadRecord bundle.
 */
package eu.torvatia.evg.remotedata.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import eu.torvatia.evg.remotedata.CookieSyncHelper;
import eu.torvatia.evg.remotedata.parser.ImageUploadParser;

import java.util.ArrayList;

/**
 * This request uploads an image together with its description to the photo API.
 */
public class UploadRequest implements com.a.a.e.b.a {
    @Override
    public Bundle a(Context context, com.a.a.d.a params) throws com.a.a.a.a, com.a.a.a.c {
        ArrayList<Pair<String, String>> postData = new ArrayList<Pair<String, String>>();
        ArrayList<Pair<String, String>> files = new ArrayList<Pair<String, String>>();
		com.a.a.c.b request = new com.a.a.c.b(context, "https://app.company.example//de/api/photo/");
		request.a(com.a.a.c.b.b_2.POST);
        String filepath = params.a("eu.torvatia.evg.extra.filepath");
        String title = params.a("eu.torvatia.evg.extra.title");
        String description = params.a("eu.torvatia.evg.extra.description");
        String name = params.a("eu.torvatia.evg.extra.uploaderName");
        String email = params.a("eu.torvatia.evg.extra.uploaderEmail");
        String phone = params.a("eu.torvatia.evg.extra.uploaderTel");
        String hash = params.a("eu.torvatia.evg.extra.hash");

        files.add(new Pair<String, String>("userfile", filepath));
        // These fields are added in the same order, title through uploaderTel, that
        // ImageUploadActivity joins them into the string it hashes, followed by that hash.
        postData.add(new Pair<String, String>("title", title));
        postData.add(new Pair<String, String>("description", description));
        postData.add(new Pair<String, String>("uploaderName", name));
        postData.add(new Pair<String, String>("uploaderEmail", email));
        postData.add(new Pair<String, String>("uploaderTel", phone));
        postData.add(new Pair<String, String>("hash", hash));

		request.a(postData);
        request.b(files);
        com.a.a.c.b.a response = CookieSyncHelper.execute(request, context);

        return ImageUploadParser.parse(response.b);
    }
}
