/*
 * Lets a user request membership information by email or open the union's membership web page. A
 * tap on the mail button checks the entered address and sends a request through sendRequest. The
 * three RemoteCallback methods then report the outcome with a toast and hide the progress
 * indicator that sendMembershipRequest showed.
 */
package eu.torvatia.evg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import eu.torvatia.evg.records.RequestMembershipInformationRecord;
import eu.torvatia.evg.remotedata.RemoteCallback;
import eu.torvatia.evg.remotedata.RemoteDataActivity;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.util.Sha256Hasher;

public class BecomeMemberActivity extends RemoteDataActivity implements RemoteCallback {


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationHelper.navigate(item, this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member);

        Button buttonHomepage = (Button) findViewById(R.id.buttonHomepage);
        Button buttonMail = (Button) findViewById(R.id.buttonMail);

        // The field is read on each tap of the mail button, so the current text is used.
        final EditText MailAddress = (EditText) findViewById(R.id.editTextMail);

        buttonHomepage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.union.example/mitgliedwerden/"));
                startActivity(i);
            }
        });

        buttonMail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String email = MailAddress.getText().toString();


                // An empty field and an invalid address each get their own toast, and neither
                // sends a request.
                if (email.isEmpty()) {
                    Log.d("RMI", "Mailadresse leer");
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_enter_address), Toast.LENGTH_SHORT).show();

                } else {
                    if (BecomeMemberActivity.isValidEmail(email)) {
                        Log.d("RMI", "Request wird ausgeführt");
                        sendMembershipRequest(email);

                    } else {
                        Log.d("RMI", "Mailadresse ungültig");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_address_invalid), Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    private void sendMembershipRequest(String email) {

        String salt = "REPLACE_WITH_REQUEST_SALT";
        String payload = "email=" + email;
        String verification = Sha256Hasher.sha256Hex(payload+salt);
        com.a.a.d.a requestRMI = RequestFactory.createEmailRequest(email, verification);
        // The indicator stays visible until one of the three callbacks hides it again.
        setSupportProgressBarIndeterminateVisibility(true);
        sendRequest(requestRMI, this);
    }

    /**
     * Returns false for null; otherwise the whole sequence must match Patterns.EMAIL_ADDRESS,
     * because matches() rejects a partial match such as an address with surrounding spaces.
     */
    public final static boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }


    /**
     * Data errors and connection errors show the same error toast.
     */
    @Override
    public void requestDataError(com.a.a.d.a request) {
        Log.d("RMI","Fehler: Data Error");
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_error), Toast.LENGTH_SHORT).show();
        setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * statusCode is received but neither shown nor logged.
     */
    @Override
    public void requestConnectionError(com.a.a.d.a request, int statusCode) {
        Log.d("RMI","Fehler: Connection Error");
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_error), Toast.LENGTH_SHORT).show();
        setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void requestFinished(com.a.a.d.a request, Bundle resultData) {
        Log.d("RMI","Request erledigt");
        RequestMembershipInformationRecord requestResult = resultData.getParcelable("eu.torvatia.evg.extra.requestMembershipInformationResult");
        if (requestResult != null) {
            if (requestResult.requestSuccessfull()) {
                Log.d("RMI","Informationen wurden versendet");
                ((EditText) findViewById(R.id.editTextMail)).setText("");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_success), Toast.LENGTH_SHORT).show();

            } else {
                Log.d("RMI","Fehler: Status != ok");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.become_member_mail_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("RMI","Fehler: kein requestResult");
        }
        // The indicator is hidden in every branch, including the one with a missing record.
        setSupportProgressBarIndeterminateVisibility(false);
    }
}
