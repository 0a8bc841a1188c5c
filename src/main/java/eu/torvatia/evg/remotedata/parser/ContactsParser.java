package eu.torvatia.evg.remotedata.parser;

import android.os.Bundle;

import eu.torvatia.evg.data.JSONTag;
import eu.torvatia.evg.records.ContactTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This parser is used to parse the result of the API request containing all
 * contacts of the show room locations.
 */
public class ContactsParser {

    /**
     * this function will extract the response data and store it a collection for persisting it into the database.
     *
     * @param response The response data to be parsed.
     * @return the bundle with the list of contacts, containing all the location information of the showrooms.
     * @throws com.a.a.a.c if the response can not be parsed as JSON.
     */
    public static Bundle parse(String response) throws com.a.a.a.c {
        ArrayList<ContactTable> records = new ArrayList<>();

        try {
            JSONObject rootObject = new JSONObject(response);
            // A response without a "result" array fails the whole parse, while an empty array
            // gives an empty list.
            JSONArray resultArray = rootObject.getJSONArray(JSONTag.CONTACTS_RESULT_CONTACTLIST);
            int responseLength = resultArray.length();
            for (int i = 0; i < responseLength; ++i) {
                JSONObject locationObject = resultArray.getJSONObject(i);

                // Every entry must carry all eleven keys and numeric lat/lon. One bad entry throws
                // and discards every record parsed so far, so no partial list is returned.
                ContactTable contactRecord = new ContactTable();
                contactRecord.setName(locationObject.getString(JSONTag.CONTACTS_CONTACT_NAME));
                contactRecord.setStreet(locationObject.getString(JSONTag.CONTACTS_CONTACT_STREET));
                contactRecord.setZip(locationObject.getString(JSONTag.CONTACTS_CONTACT_ZIP));
                contactRecord.setCity(locationObject.getString(JSONTag.CONTACTS_CONTACT_CITY));
                contactRecord.setTel(locationObject.getString(JSONTag.CONTACTS_CONTACT_TELEPHONE));
                contactRecord.setFax(locationObject.getString(JSONTag.CONTACTS_CONTACT_FAX));
                contactRecord.setEmail(locationObject.getString(JSONTag.CONTACTS_CONTACT_EMAIL));
                contactRecord.setManager(locationObject.getString(JSONTag.CONTACTS_CONTACT_MANAGER));
                contactRecord.setBusinessHours(locationObject.getString(JSONTag.CONTACTS_CONTACT_BUSINESS_HOURS));
                contactRecord.setLat(locationObject.getDouble(JSONTag.CONTACTS_CONTACT_LAT));
                // The JSON key is "lon" while the setter is setLng.
                contactRecord.setLng(locationObject.getDouble(JSONTag.CONTACTS_CONTACT_LON));

                records.add(contactRecord);
            }
        } catch (JSONException e) {
            throw new com.a.a.a.c(e);
        }
        Bundle bundle = new Bundle();
        // Receivers must read the list back with this key.
        bundle.putParcelableArrayList("eu.torvatia.evg.extra.contactsresult", records);

        return bundle;
    }
}
