/*
 * Turns an options-menu selection into an activity start: Up and Home open the main screen,
 * Settings opens the settings screen.
 */
package eu.torvatia.evg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public class NavigationHelper extends Activity
{

	public static void navigate(MenuItem item, Context context)
	{
		Class<?> activityClass = null;
		Boolean setIntentFlag = false;
		switch(item.getItemId()) 
		{
		
			// Create pseudo home button event
	        case android.R.id.home:
	        	activityClass = MainActivity.class;
	        	setIntentFlag = true;
	        	break;
	            
	        case R.id.actionHome:
	        	activityClass = MainActivity.class;
	        	setIntentFlag = true;
	        	break;

	        case R.id.actionSettings:
	        	activityClass = SettingsActivity.class;
	        	break;
	    }
		
		Intent mainIntent = new Intent(context, activityClass);
		if(setIntentFlag)
		{
			// CLEAR_TOP reuses an existing main activity in the task and closes the activities
			// stacked above it instead of pushing another copy.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(mainIntent);
	}

}
