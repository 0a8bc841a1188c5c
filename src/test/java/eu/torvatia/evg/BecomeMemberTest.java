/*
 * Drives BecomeMemberActivity through one scenario on the Host fixture. The homepage button must
 * start a VIEW intent. An empty or malformed mail address must give its own toast and start no
 * service. A valid address, once the started services have run, must show the success toast, clear
 * the field and be recorded by the backend. After the backend's salt changes, the next address
 * must fail, stay in the field and add nothing.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BecomeMemberTest extends Host {

    @Test
    public void requestsMembershipInformationByMail() throws Exception {
        BecomeMemberActivity activity = Robolectric.buildActivity(BecomeMemberActivity.class).setup().get();
        EditText mail = activity.findViewById(R.id.editTextMail);

        activity.findViewById(R.id.buttonHomepage).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.buttonMail).performClick();
        assertEquals(activity.getString(R.string.become_member_mail_enter_address), ShadowToast.getTextOfLatestToast());
        mail.setText("keine-adresse");
        activity.findViewById(R.id.buttonMail).performClick();
        assertEquals(activity.getString(R.string.become_member_mail_address_invalid), ShadowToast.getTextOfLatestToast());
        // No service is queued, so validation rejects the address before any request is sent.
        assertNull(shadowOf(app).peekNextStartedService());

        mail.setText("anna@union.example");
        activity.findViewById(R.id.buttonMail).performClick();
        runStartedServices();
        assertEquals(activity.getString(R.string.become_member_mail_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", mail.getText().toString());
        assertEquals("[anna@union.example]", backend.memberRequests.toString());

        // Once the backend's "member" salt no longer matches, the request ends in the error toast
        // and the recorded list keeps its single entry.
        backend.salts.setProperty("member", "another salt");
        mail.setText("ben@union.example");
        activity.findViewById(R.id.buttonMail).performClick();
        runStartedServices();
        assertEquals(activity.getString(R.string.become_member_mail_error), ShadowToast.getTextOfLatestToast());
        assertEquals("ben@union.example", mail.getText().toString());
        assertEquals(1, backend.memberRequests.size());
    }
}
