package eu.torvatia.evg.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages and hands them to PushNotificationIntentService, holding a wake lock
 * until that service completes the intent.
 */
public class PushNotificationReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive (Context context, Intent intent)
    {
        intent.setComponent(new ComponentName(context.getPackageName(), PushNotificationIntentService.class.getName()));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
