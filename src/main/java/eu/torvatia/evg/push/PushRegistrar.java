/*
 * Keeps the device's push token and its backend registration in step with the user's push setting
 * in AppSettings. One shared instance comes from getInstance, and its first creation fetches a
 * token in the background when Play Services pass and no valid token is stored. syncRegistration
 * compares the token, the push-enabled flag and the backend-registered flag, then calls register
 * or unregister. Those send an add or remove request, hashed with a secret, through
 * RemoteRequestQueue. The callback that receives a Bundle reads a PushRegistrationRecord and
 * updates the backend-registered flag that the next sync reads.
 */
package eu.torvatia.evg.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.a.a.d.b;

import eu.torvatia.evg.R;
import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.records.PushRegistrationRecord;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.remotedata.RemoteRequestQueue;
import eu.torvatia.evg.util.Sha256Hasher;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class PushRegistrar implements b.b_2
{
    /* Static private members */
    private static PushRegistrar instance = null;

    /* Private members */
    private Activity activity;
    /**
     * This is the application context of the last activity. It is used for settings, resources,
     * the version lookup and the request queue.
     */
    private Context context;
    private Resources resources;

    /**
     * Holds the stored token, the app version and the push-enabled and backend-registered flags,
     * which every decision in this class reads or writes.
     */
    private AppSettings settings;

    private com.google.android.gms.c.a instanceId;

    /* Private constructor, singleton pattern. */
    private PushRegistrar (Activity anActivity)
    {
        updateActivity(anActivity);

        // Runs only when the instance is first created. A fetch starts when getValidRegistrationId
        // returns empty, which includes the first run after an app upgrade.
        if ((checkPlayServices()) && (getValidRegistrationId().isEmpty()))
            registerGcm ();
    }

    public static PushRegistrar getInstance (Activity anActivity)
    {
        // Later calls reuse the same instance and only refresh the activity and the state derived
        // from it, so the registration check in the constructor runs once per process.
        if (instance == null)
            instance = new PushRegistrar(anActivity);
        else
            instance.updateActivity(anActivity);

        return (instance);
    }

    /* Private method for general use */
    private void sendRegistrationRequest (String action, String registrationID)
    {
        String secret = "PUSH_HASH_SECRET";
        String payload = "action=" + action +
                "&vendor=" + "0" +
                "&registrationId=" + registrationID;

        // The hash covers "action=<action>&vendor=0&registrationId=<token>" with the secret
        // appended. The vendor "0" here must match the "0" passed to the factory below.
        String hashhex = Sha256Hasher.sha256Hex(payload + secret);

        com.a.a.d.a rpr = RequestFactory.createRegistrationRequest(action, "0", registrationID, hashhex);

        RemoteRequestQueue rrp = RemoteRequestQueue.getInstance(this.context);
        rrp.a(rpr, this);
    }

    private void updateActivity (Activity aNewActivity)
    {
        // Context, resources, instance id and settings are rebuilt only for a different non-null
        // activity. The activity itself is kept as well, for the Play Services dialog.
        if (aNewActivity != null)
        {
            if (this.activity != aNewActivity)
            {
                this.activity = aNewActivity;
                this.context = this.activity.getApplicationContext();
                this.resources = context.getResources();
                this.instanceId = com.google.android.gms.c.a.a(this.context);

                // If construction throws, the exception is only printed and settings keeps its
                // previous value, which is null on the very first call.
                try
                {
                    this.settings = new AppSettings(this.context);
                }
                catch (NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the stored token, or "" after an app upgrade. On a version mismatch it first records
     * the new version, sends a remove request for the old token and discards it, so every call may
     * have side effects.
     */
    private String getValidRegistrationId ()
    {
        int registeredVersion = settings.getAppVersion();
        int currentVersion = readAppVersionCode();
        String retVal = settings.getRegistrationId();

        // Check if the App was upgraded.
        // If so, unregister and discard the stored registration id.
        if (registeredVersion != currentVersion)
        {
            settings.setAppVersion(currentVersion);
            // unregister must run before the token is cleared, because it reads the old token from
            // settings. It sends only if the backend flag is set.
            unregister();
            settings.saveRegistrationId("");
            retVal = "";
        }

        return (retVal);
    }

    private boolean checkPlayServices()
    {
        // Any non-zero code makes the method return false. The object built from the code, the
        // activity and 9000 is shown only when push is enabled and the one-argument check passes.
        // Otherwise only a log line is written.
        int resultCode = com.google.android.gms.common.f.a(this.context);
        boolean isPushEnabled = settings.isPushEnabled();
        boolean retVal = true;

        // GooglePlayServices are NOT available! (0 means success)
        if (resultCode != 0)
        {
            if (com.google.android.gms.common.f.a(resultCode) && isPushEnabled)
                com.google.android.gms.common.f.a(resultCode, activity, 9000).show();
            else
                Log.i("EVG App", "This device is not supported.");

            retVal = false;
        }

        return retVal;
    }

    private int readAppVersionCode ()
    {
        int retval = 0;

        try
        {
            // The version is read on each call rather than cached, so getValidRegistrationId
            // always compares against the installed version code.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            retval = packInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the app's own package cannot be found, an unchecked exception is thrown instead
            // of returning a version of 0.
            throw new RuntimeException("Could not get package name: " + e);
        }

        return (retval);
    }

    private void registerGcm ()
    {
        // doInBackground fetches the token off the main thread. onPostExecute then stores it on
        // the main thread, where an empty string stands for failure.
        AsyncTask<Void, Void, String> backgroundTask = new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground (Void... params)
            {
                return fetchToken(params);
            }

            @Override
            protected void onPostExecute (String result)
            {
                saveToken (result);
            }

            protected String fetchToken (Void... params)
            {
                String regId = "";

                try
                {
                    regId = instanceId.a("GCM_SENDER_ID");
                    Log.v("EVG app", "Successfully registered to GCM with ID " + regId );
                }
                catch (IOException e)
                {
                    // On IOException the stored token is cleared and "" is returned. saveToken
                    // then stores nothing, and the constructor's empty check starts a new fetch on
                    // the next process start.
                    settings.saveRegistrationId("");
                    Log.e ("EVG app", "Retrying to fetch an RegistrationId at next App Start");
                }

                return regId;
            }

            protected void saveToken(String result)
            {
                // Only a non-empty registration token is stored.
                if (!result.isEmpty())
                {
                    settings.saveRegistrationId(result);
                    return;
                }
            }
        };

        // The new token is not sent to the backend here. That waits for a later register or
        // syncRegistration call.
        backgroundTask.execute(null, null, null);
    }


    public void syncRegistration ()
    {
        // Called first because after an upgrade it may clear the token and send a remove request.
        // In that case the empty token below skips both branches.
        String registrationId = getValidRegistrationId();
        boolean isPushEnabled = settings.isPushEnabled();
        boolean isDeviceRegistered = settings.isDeviceRegisteredToBackend();

        // Example: with a token present, push enabled and no backend registration, an add is sent.
        // With push disabled while registered, a remove is sent. A matching state or an empty
        // token sends nothing.
        if (!registrationId.isEmpty())
        {
            if (isPushEnabled && !isDeviceRegistered)
                register ();
            else if (!isPushEnabled && isDeviceRegistered)
                unregister();
        }
    }

    @Override
    public void a(com.a.a.d.a aRequestInfos)
    {
    }

    @Override
    public void a(com.a.a.d.a aRequestInfos, int aStatusCode)
    {
    }

    /**
     * The record is read under a fixed extra key, and its action is compared with the resource
     * strings to decide which flag value to save. A failed request leaves the flag unchanged, so
     * the next sync tries again.
     */
    @Override
    public void a(com.a.a.d.a aRequestInfos, Bundle aResult)
    {
        String pregAdd = resources.getString(R.string.push_registration_action_add);
        String pregRem = resources.getString(R.string.push_registration_action_remove);
        PushRegistrationRecord prr = aResult.getParcelable("eu.torvatia.evg.extra.registrationresult");

        if (prr.wasRequestSuccessfull())
        {
            if (prr.getAction().contentEquals(pregAdd))
                settings.saveDeviceRegisteredToBackend(true);
            else if (prr.getAction().contentEquals(pregRem))
                settings.saveDeviceRegisteredToBackend(false);
        }
    }

    public void register ()
    {
        String registrationId = settings.getRegistrationId();
        boolean isRegistered = !registrationId.isEmpty();
        boolean isRegisteredRemote = settings.isDeviceRegisteredToBackend();

        // Without a token there is nothing to send yet. A fetch is started instead, and the add
        // request waits for a later call.
        if (isRegistered)
        {
            if (!isRegisteredRemote)
            {
                String action = resources.getString(R.string.push_registration_action_add);
                sendRegistrationRequest(action, registrationId);
            }
        }
        else
        {
            // Try to register at Google, if
            // the device is a potential Google Play
            // Series enabled Google device.
            if (checkPlayServices())
                registerGcm();
        }
    }

    @Override
    public void b(com.a.a.d.a aRequestInfos, Bundle aResult)
    {
    }

    public void unregister ()
    {
        String registrationId = settings.getRegistrationId();
        boolean isRegistered = !registrationId.isEmpty();
        boolean isRegisteredRemote = settings.isDeviceRegisteredToBackend();

        // A remove is sent only when both a token and the backend flag exist; otherwise nothing
        // happens.
        if ((isRegistered) && (isRegisteredRemote))
        {
            String action = resources.getString(R.string.push_registration_action_remove);
            sendRegistrationRequest(action, registrationId);
        }
    }
}
