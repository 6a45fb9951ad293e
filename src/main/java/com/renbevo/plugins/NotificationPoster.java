/*
 * Builds and posts a local notification when a broadcast arrives, using the title, message and
 * numeric id carried in the intent's extras. Taps on the notification go back as broadcasts to
 * NotificationReceiver under a package-specific action, with the id and any game data attached.
 * Ids from 9001 to 9149 are treated as collectable: they get maximum priority plus Ignore and
 * Collect buttons, and each button's broadcast is tagged with its choice. Posting reuses the id,
 * so a second notification with the same id replaces the first.
 */
package com.renbevo.plugins;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renbevo.heaven.vpoker.R;

public class NotificationPoster extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        Log.w("NotificationPoster", "Started posting the notification");
        // The type extra must be a decimal integer string; if it is not, parseInt throws and
        // nothing is posted.
        int notificationId = Integer.parseInt(receivedIntent.getExtras().getString("type"));

        String notificationTitle = receivedIntent.getExtras().getString("title");
        String notificationMessage = receivedIntent.getExtras().getString("message");
        String activityClass = receivedIntent.getExtras().getString("activity");
        String gameData = null;
        if(receivedIntent.hasExtra("gameData")){
            gameData = receivedIntent.getStringExtra("gameData");
        }
        String actionName = context.getPackageName() + ".intent.localNotification";
        // Both bounds are exclusive, so 9001 is collectable but 9000 and 9150 are not.
        boolean collectAction = (notificationId > 9000 && notificationId<9150);
        PendingIntent pIntent = null;
        PendingIntent pdismissIntent = null;

        try {
            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction(actionName);

            intent.putExtra("notificationId", notificationId);
            // The localNotificationAction extra is added only for collectable ids, so the receiver
            // sees it only for those.
            if(collectAction)intent.putExtra("localNotificationAction", "collect");

            if(gameData != null) {
                intent.putExtra("gameData", gameData);
            }

            // Request codes notificationId * 2 and notificationId * 2 + 1 keep the two broadcasts
            // distinct, also from those of the next id. FLAG_UPDATE_CURRENT gives a repeat id the
            // new extras, and FLAG_ONE_SHOT lets each fire only once.
            pIntent = PendingIntent.getBroadcast(context, notificationId * 2, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Intent dissmisInt = new Intent(context, NotificationReceiver.class);
            dissmisInt.setAction(actionName);

            dissmisInt.putExtra("notificationId", notificationId);
            if(collectAction)dissmisInt.putExtra("localNotificationAction", "dissmis");

            dissmisInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pdismissIntent = PendingIntent.getBroadcast(context, notificationId * 2 + 1, dissmisInt, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }catch (Exception ex){

            // Any failure while building the two broadcasts ends the method here, and no
            // notification is posted.
            Log.w("NotificationPoster", "Class not found for activityClass = " + activityClass);
            return;
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        int color = context.getResources().getColor(androidth.support.design.R.drawable.abc_textfield_search_activated_mtrl_alpha);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.android_notification_icon)
                        .setContentTitle(notificationTitle).setLargeIcon(icon)
                        .setColor(color)
                        .setContentText(notificationMessage)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
        if(collectAction) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.addAction(R.drawable.android_dismiss_icon, "Ignore",pdismissIntent);
            // Collect and tapping the notification body share pIntent. Because of FLAG_ONE_SHOT,
            // whichever is used first consumes it.
            mBuilder.addAction(R.drawable.android_collect_icon, "Collect",pIntent);
        }
        else mBuilder.setPriority(Notification.PRIORITY_DEFAULT);

        // Auto-cancel clears the notification from the shade once its body is tapped.
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(pIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
        Log.w("NotificationPoster", "Finished posting the notification with id "+notificationId);
        }
}
