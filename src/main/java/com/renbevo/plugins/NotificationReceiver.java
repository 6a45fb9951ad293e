package com.renbevo.plugins;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the tap, Collect or Ignore of a notification that NotificationPoster posted: cancels that
 * notification and, but for Ignore ("dissmis"), opens the game with the extras it got.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getIntExtra("notificationId", 0));
        if ("dissmis".equals(intent.getStringExtra("localNotificationAction"))) return;

        Intent gameIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        gameIntent.putExtras(intent);
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(gameIntent);
    }
}
