package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import eu.torvatia.evg.data.JSONTag;
import eu.torvatia.evg.records.ImageUploadRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for results of the request for uploading an image.
 */
public class ImageUploadParser {

    /**
     * Will create an ImageUploadRecord with the result given by the server. If the parse failed it will throw a com.a.a.a.c.
     *
     * @param response the server result to parse
     * @return the bundle containing the ImageUploadRecord
     * @throws com.a.a.a.c if the parse fails this will be thrown.
     */
    public static Bundle parse(String response) throws com.a.a.a.c {
        ImageUploadRecord imageUploadRecord = null;

        try {
            JSONObject rootObject = new JSONObject(response);
            String status = rootObject.getString(JSONTag.IMAGE_UPLOAD_STATUS_MSG);
            // The "result" object and its origFilename are required even when status reports an
            // error. Such replies surface as com.a.a.a.c rather than as a record.
            JSONObject result = rootObject.getJSONObject(JSONTag.IMAGE_UPLOAD_USER_RESULT);
            // This name is later used by ImageUploadActivity to find the cache file to delete.
            String fileName= result.getString(JSONTag.IMAGE_UPLOAD_USER_FILE_NAME);
            imageUploadRecord = new ImageUploadRecord(status, fileName);
        } catch (JSONException e) {
            throw new com.a.a.a.c(e);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("eu.torvatia.evg.extra.imageuploadresult", imageUploadRecord);

        return bundle;
    }
}
