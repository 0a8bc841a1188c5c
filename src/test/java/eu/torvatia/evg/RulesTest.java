/*
 * Checks parsers, push error codes and request parceling without a backend, so it runs under the
 * Robolectric runner directly instead of extending Host. Each malformed reply must make its parser
 * throw c. A push reply with errorNr 5 and full error fields must give a successful record, while
 * errorNr 2 must not. A login request written to a Parcel and read back through CREATOR must equal
 * the original.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.a.a.a.c;
import com.a.a.d.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.torvatia.evg.records.PushRegistrationRecord;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.remotedata.parser.AuthenticationParser;
import eu.torvatia.evg.remotedata.parser.ContactsParser;
import eu.torvatia.evg.remotedata.parser.ImageUploadParser;
import eu.torvatia.evg.remotedata.parser.MembershipInfoParser;
import eu.torvatia.evg.remotedata.parser.PushRegistrationParser;

/** Rules the requests rest on: parser error paths, push error 5, requests through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parsersTurnMalformedRepliesIntoDataErrors() {
        // A non-JSON reply and a reply with an error status must both throw.
        assertThrows(c.class, () -> AuthenticationParser.parse("<html>Wartung</html>"));
        assertThrows(c.class, () -> AuthenticationParser.parse("{\"status\":\"error\"}"));
        // A status of ok is not enough: a contact with only a name, or a reply with no result,
        // must throw.
        assertThrows(c.class, () -> ContactsParser.parse("{\"status\":\"ok\",\"result\":[{\"name\":\"Berlin\"}]}"));
        assertThrows(c.class, () -> ContactsParser.parse("{\"status\":\"ok\"}"));
        assertThrows(c.class, () -> ImageUploadParser.parse("{\"status\":\"error\"}"));
        assertThrows(c.class, () -> MembershipInfoParser.parse("{}"));
        // Unlike the reply in pushErrorFiveCountsAsSuccess, this one lacks errorLine, errorFile
        // and errorText, and it must throw even though errorNr is 5.
        assertThrows(c.class, () -> PushRegistrationParser.parse("add", "{\"status\":\"error\",\"errorNr\":5}"));
    }

    @Test
    public void pushErrorFiveCountsAsSuccess() throws Exception {
        String reply = "{\"status\":\"error\",\"errorNr\":%d,\"errorLine\":7,\"errorFile\":\"f\",\"errorText\":\"t\"}";
        // The record is taken from the returned bundle under the registrationresult key.
        PushRegistrationRecord five = PushRegistrationParser.parse("add", String.format(reply, 5))
                .getParcelable("eu.torvatia.evg.extra.registrationresult");
        PushRegistrationRecord two = PushRegistrationParser.parse("add", String.format(reply, 2))
                .getParcelable("eu.torvatia.evg.extra.registrationresult");
        assertTrue(five.wasRequestSuccessfull());
        assertFalse(two.wasRequestSuccessfull());
        // The action passed to parse is kept in the record even when the request failed.
        assertEquals("add", two.getAction());
    }

    @Test
    public void requestSurvivesAParcelRoundTrip() {
        a request = RequestFactory.createLoginRequest("mitglied", "geheim123");
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the read start at the bytes just written, and without it the read
        // would start at the end of the parcel.
        parcel.setDataPosition(0);
        a copy = a.CREATOR.createFromParcel(parcel);
        assertEquals(request, copy);
        // Equal objects must also hash alike after the round trip.
        assertEquals(request.hashCode(), copy.hashCode());
        // The password given to createLoginRequest must come back under the pw key.
        assertEquals("geheim123", copy.a("eu.torvatia.evg.extra.pw"));
    }
}
