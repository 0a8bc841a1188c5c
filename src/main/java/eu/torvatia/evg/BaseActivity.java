/*
 * Base for the app's screens: creation sets up a hidden indeterminate progress spinner and an Up
 * button in the action bar, and each restart from the stopped state asks the login manager to
 * reauthenticate.
 */
package eu.torvatia.evg;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import eu.torvatia.evg.util.LoginManager;

public class BaseActivity extends AppCompatActivity
{
	@TargetApi(11)
	private void setUpActionBar () {
		if(Build.VERSION.SDK_INT >= 11
			    && getActionBar() != null) {
		     getActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before super.onCreate and any content is set, or
		// Android throws on the request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		
		setUpActionBar();
		setSupportProgressBarIndeterminateVisibility(false);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Check whether the user is still logged in
		LoginManager.getInstance(this).reauthenticate();
	}
}
