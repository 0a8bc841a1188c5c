/*
 * Turns an incoming push intent into a system notification. onHandleIntent runs on the
 * IntentService worker thread and reads the intent's extras. It continues only when the extras are
 * not empty and the value returned for the intent by com.google.android.gms.c.a equals "gcm". In
 * that case it passes the "title" and "message" extras to showNotification, which builds a
 * notification that opens NewsActivity when tapped.
 */
package eu.torvatia.evg.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import eu.torvatia.evg.NewsActivity;
import eu.torvatia.evg.R;

public class PushNotificationIntentService extends IntentService
{
    public PushNotificationIntentService ()
    {
        super("EVG Push Notification Intent Service");
    }

    private void showNotification (int id, String title, String message)
    {
        NotificationManager nm =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent newsIntent = new Intent (this, NewsActivity.class);

        // Request code 0 and an unchanged intent are used for every notification, so they all open
        // NewsActivity in the same way.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, newsIntent, 0);

        NotificationCompat.Builder mb = new NotificationCompat.Builder(this);

        mb.setSmallIcon(R.drawable.ic_launcher);
        // The title line is always the fixed app string. The pushed title appears as the ticker
        // and the collapsed text, and it becomes the heading only in the expanded big-text view,
        // which shows the full message.
        mb.setContentTitle(this.getApplicationContext().getString(R.string.push_notification_title));
        mb.setTicker(title);
        mb.setWhen(System.currentTimeMillis());
        mb.setPriority(Notification.PRIORITY_LOW);
        mb.setContentText(title);
        mb.setContentIntent(pendingIntent);
        mb.setAutoCancel(true);

        NotificationCompat.BigTextStyle notBigBuilder = new NotificationCompat.BigTextStyle().bigText(message);
        notBigBuilder.setBigContentTitle(title);
        mb.setStyle(notBigBuilder);

        // NotificationManager replaces a shown notification that has an equal id, while a
        // different id adds a separate entry.
        nm.notify(id, mb.build());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        com.google.android.gms.c.a gcm = com.google.android.gms.c.a.a(this);
        String messageType = gcm.a(intent);

        if (!extras.isEmpty() && "gcm".equals(messageType))
        {
            String title = extras.getString("title");
            String message = extras.getString("message");

            // The bundle's hashCode serves as the notification id, so separate pushes normally
            // stack instead of replacing each other.
            showNotification(extras.hashCode(), title, message);
        }

        // This is reached on every path, including intents that are skipped above, so every
        // wakeful intent is handed back.
        PushNotificationReceiver.completeWakefulIntent(intent);
    }
}
