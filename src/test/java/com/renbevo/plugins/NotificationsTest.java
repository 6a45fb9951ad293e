/*
 * Checks the notification path end to end. post broadcasts to NotificationPoster with a type,
 * title, message and optional game data, then reads back the notification posted under the type as
 * its id. fire sends one of that notification's pending intents, which reaches
 * NotificationReceiver. Idling the main looper after each send lets the broadcast be handled
 * before the assertions run.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * The type doubles as the notification id, so it must be a decimal number; for example, "12"
     * is read back as notification 12.
     */
    private Notification post(String type, String gameData) {
        Intent intent = new Intent(app, NotificationPoster.class)
                .putExtra("type", type).putExtra("title", "Bonus").putExtra("message", "Your chips are ready");
        if (gameData != null) intent.putExtra("gameData", gameData);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return notifications.getNotification(Integer.parseInt(type));
    }

    private void fire(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheNotificationOfTheTypeAndItsTapOpensTheGame() throws Exception {
        Notification plain = post("12", null);
        assertEquals("Bonus", shadowOf(plain).getContentTitle());
        assertEquals("Your chips are ready", shadowOf(plain).getContentText());
        assertNull(plain.actions);

        // Tapping is expected to cancel the notification and open the game's launch activity, with
        // no action extra.
        fire(plain.contentIntent);
        assertNull(notifications.getNotification(12));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
        assertNull(game.getStringExtra("localNotificationAction"));
    }

    @Test
    public void collectOpensTheGameWithItsDataAndIgnoreOpensNothing() throws Exception {
        Notification collect = post("9001", "{\"chips\":500}");
        // Ids in the action range are posted at maximum priority, with Ignore first and Collect
        // second.
        assertEquals(Notification.PRIORITY_MAX, collect.priority);
        assertEquals("Ignore", collect.actions[0].title);
        assertEquals("Collect", collect.actions[1].title);

        // Collect cancels the notification and starts the game with the game data and the
        // "collect" action.
        fire(collect.actions[1].actionIntent);
        assertNull(notifications.getNotification(9001));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("{\"chips\":500}", game.getStringExtra("gameData"));
        assertEquals("collect", game.getStringExtra("localNotificationAction"));

        // Ignore cancels the notification but starts nothing, so no activity is queued.
        fire(post("9002", null).actions[0].actionIntent);
        assertNull(notifications.getNotification(9002));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachPostCarriesItsOwnIdAndData() throws Exception {
        // After two posts in a row, the second notification's Collect must carry its own id, 9002,
        // not the first one's.
        post("9001", "first");
        fire(post("9002", "second").actions[1].actionIntent);
        assertEquals(9002, shadowOf(app).getNextStartedActivity().getIntExtra("notificationId", 0));

        // Posting id 20 again replaces the notification, and its tap must deliver the new data,
        // not the old.
        post("20", "old");
        fire(post("20", "new").contentIntent);
        assertEquals("new", shadowOf(app).getNextStartedActivity().getStringExtra("gameData"));
    }

    @Test
    public void onlyIds9001To9149GetCollectAndIgnore() {
        // The bounds of the range: 9000 and 9150 get no actions, while 9001 and 9149 both get two.
        assertNull(post("9000", null).actions);
        assertEquals(2, post("9001", null).actions.length);
        assertEquals(2, post("9149", null).actions.length);
        assertNull(post("9150", null).actions);
    }
}
