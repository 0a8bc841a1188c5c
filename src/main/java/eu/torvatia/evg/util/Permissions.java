/*
 * Static helpers that check or ask for runtime permissions for coarse location, external storage
 * writing and calendar writing; each has* method delegates to hasPermission, and each request*
 * method asks through the activity with request code 0.
 */
package eu.torvatia.evg.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {
	public static void requestLocationPermission(Activity activity) {
		// The request is asynchronous: the user's answer arrives later in the activity's
		// permission result callback, not as a return value.
		ActivityCompat.requestPermissions(
			activity,
			new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
			0 // callback identifier			
		);
	}

	public static boolean hasLocationPermission(Context context) {
		return Permissions.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
	}
	
	// helper method to reduce duplicate code for similar solutions
	public static boolean hasPermission(Context context, String permName) {
		// True only for PERMISSION_GRANTED; a denied permission yields false.
		return ContextCompat.checkSelfPermission(context, permName) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static void requestStoragePermission(Activity activity) {
		ActivityCompat.requestPermissions(
			activity,
			new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			0 // callback identifier			
		);
	}
	
	public static boolean hasStoragePermission(Context context) {
		return Permissions.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

    public static void requestCalendarPermission(Activity activity) {
        // Shares request code 0 with the location and storage requests, so the code alone does not
        // tell which one was answered.
        ActivityCompat.requestPermissions(
                activity,
                new String[] { Manifest.permission.WRITE_CALENDAR },
                0 // callback identifier
        );
    }

    public static boolean hasCalendarPermission(Context context) {
        return Permissions.hasPermission(context, Manifest.permission.WRITE_CALENDAR);
    }
}
