/*
 * Sends a push RECEIVE broadcast to the app and follows it through the receiver and the service
 * that Host runs. A message with a title and a message must hold a wake lock until the service has
 * run. It must then post exactly one notification that opens NewsActivity. A deleted_messages
 * broadcast, or the service started with empty extras, must post nothing.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class PushNotificationTest extends Host {

    /**
     * This is the action used for push delivery, and setPackage limits the broadcast to this app's
     * receivers.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensNews() throws Exception {
        app.sendOrderedBroadcast(new Intent(RECEIVE).setPackage(app.getPackageName())
                .putExtra("title", "Tarifrunde").putExtra("message", "Die Verhandlungen gehen weiter."), null);
        idle();
        // The lock is held after the receiver runs but before the service does, and it is released
        // once the service has run, as the assert below it shows.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        runStartedServices();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // The notification title comes from a resource, while the "title" extra becomes the text
        // and "message" becomes the big text.
        assertEquals(app.getString(R.string.push_notification_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tarifrunde", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Die Verhandlungen gehen weiter.", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // getSavedIntent unwraps the PendingIntent, so the notification's tap target can be
        // checked.
        assertEquals(NewsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void otherMessagesPostNothing() throws Exception {
        app.sendOrderedBroadcast(new Intent(RECEIVE).setPackage(app.getPackageName())
                .putExtra("message_type", "deleted_messages").putExtra("title", "x"), null);
        idle();
        runStartedServices();
        // Starting the service directly with an empty Bundle checks that an intent with no message
        // fields posts nothing either.
        app.startService(new Intent(RECEIVE).setClass(app, eu.torvatia.evg.push.PushNotificationIntentService.class).putExtras(new Bundle()));
        runStartedServices();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}
