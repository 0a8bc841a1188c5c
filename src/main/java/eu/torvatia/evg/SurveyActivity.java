/*
 * Opens the survey page in a configured web view and, when no one is logged in, puts a dialog over
 * it offering login, membership sign-up or cancel. Each dialog button, and cancelling it with
 * Back, finishes this activity, so the survey is not left behind the screens the dialog opens.
 */
package eu.torvatia.evg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import eu.torvatia.evg.util.ConfiguredWebView;
import eu.torvatia.evg.util.LoginManager;

public class SurveyActivity extends BaseActivity
{
	/**
	 * Each option calls finish before starting its target, so pressing Back from settings or the
	 * membership screen goes past the survey instead of into it.
	 */
	public void showAuthenticationAlert() {

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(
	            R.string.calendar_alert_no_authentication)
	            .setTitle(R.string.alert_title_no_member)
	            .setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                    // Cancelling the dialog, for example with Back, closes the survey too.
	                    finish();
	                }
	            })
	            .setPositiveButton(R.string.alert_login,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int id) {
	                            finish();
	                            Intent intent = new Intent(SurveyActivity.this, SettingsActivity.class);
	                            startActivity(intent);
	                        }
	                    })
	            .setNeutralButton(R.string.alert_become_member,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int id) {
	                            finish();
	                            Intent intent = new Intent(SurveyActivity.this, BecomeMemberActivity.class);
	                            startActivity(intent);
	                        }
	                    })
	            .setNegativeButton(R.string.calendar_day_button_cancel,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int id) {
	                            finish();
	                        }
	                    });

	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set up web view
		ConfiguredWebView webview = ConfiguredWebView.createFor(this);
		// The page starts loading before the login check, so it loads even when the alert follows.
		webview.loadUrl("https://app.union.example/de/umfrage/");
		
		// Show error if user is not logged in
		if(LoginManager.getInstance(this).isLoggedIn() == false)
		{
			showAuthenticationAlert();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu handling is shared with the other screens through NavigationHelper.
		NavigationHelper.navigate(item,this);
		return true;
	}
}
