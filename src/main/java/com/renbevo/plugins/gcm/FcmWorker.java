/*
 * Turns the input data of a WorkManager job into a single Android notification that opens the
 * Unity player activity when tapped. doWork hands the job's Data to schedulePushNotification,
 * which reads title, message, gameData, image and priority. It may download a picture through
 * getImageFromUrl and, on API 26 and later, picks a channel through createNotificationChannel. It
 * then posts the notification. Most failures while building it are logged rather than thrown, so
 * doWork reports success.
 */
package com.renbevo.plugins.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renbevo.heaven.vpoker.resources.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FcmWorker extends Worker {
    /**
     * The priority passed to createNotificationChannel decides which of these two channel ids is
     * used: above zero gives the high one, otherwise the default one.
     */
    private final static String CHANNEL_DEFAULT = "slc_channel_01";
    private final static String CHANNEL_HIGH = "slc_channel_02";
    private final static String TAG = "FcmWorker";

    public FcmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // do the work here--in this case, we schedule the notification.
        Data data = getInputData();
        schedulePushNotification(data);

        // Success is reported whenever schedulePushNotification returns, including its early
        // returns and any exception it catches and logs.
        return Result.success();
    }

    private void schedulePushNotification(Data data) {
        Context context = this.getApplicationContext();

        String origin = data.getString("origin");
        // Helpshift-originated payloads end here before any field is read.
        if (origin != null && origin.equals("helpshift")) {
            // Helpshift notifications are not shown from here
            return;
        }

        String title = data.getString("title");
        String message = data.getString("message");
        String gameData = data.getString("gameData");
        String imageUrl = data.getString("image");
        String priorityStr = data.getString("priority");
        // Without a priority field the value stays 1, so the notification takes the high channel
        // and maximum priority; only "0" or a negative value selects the default path.
        int priority = 1;
        if(priorityStr != null) {
            priority = Integer.parseInt(priorityStr);
        }
        // Math.random() is in [0, 1), so this yields 4000 to 4449. The same number is both the
        // PendingIntent request code and the notification id, e.g. 4123 for both.
        int rand = (int)(Math.random() * 450) + 4000;

        if (title == null || title.isEmpty()) {
            title = context.getResources().getString(R.string.game_name);
        }

        boolean silent_notification = data.getBoolean("silent_notification", false);
        // Only a silent payload with no message is dropped; a silent payload with a message is
        // still shown.
        if (message == null && silent_notification) {
            return;
        }

        try {
            // The activity class is looked up by name at runtime; if it cannot be loaded, the
            // exception is caught below and nothing is posted.
            Class unityPlayerActivity = Class.forName("com.unity3d.player.UnityPlayerActivity");
            Intent notificationIntent = new Intent(context, unityPlayerActivity);
            if(gameData != null) {
                notificationIntent.putExtra("gameData", gameData);
            }
            Bitmap pictureBitmap = null;

            if(imageUrl != null) {
                pictureBitmap = getImageFromUrl(imageUrl);
            }

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int intentFlags = PendingIntent.FLAG_IMMUTABLE;
            // A distinct request code per notification keeps each PendingIntent separate, so each
            // tap delivers its own gameData extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, rand, notificationIntent, intentFlags);
            // bitmap of the large notification icon
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.android_collect_icon);

            int NOTIFICATION_COLOR = context.getResources().getColor(R.color.notification_icon_background);
            Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.android_notification_icon)
                    .setLargeIcon(largeIcon)
                    .setColor(NOTIFICATION_COLOR)
                    .setSound(alertSound)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentText(message);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later a downloaded picture forces priority 3, which selects the
                // high channel and the max-priority branch below.
                priority = pictureBitmap != null ? 3 : priority;
                channelId = createNotificationChannel(notificationManager, priority);
                mBuilder.setChannelId(channelId);
            }

            if (title != null) {
                mBuilder.setContentTitle(title);
            }

            if (pictureBitmap != null) {
                // The downloaded picture replaces the resource large icon set on the builder
                // above.
                mBuilder.setLargeIcon(pictureBitmap);
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pictureBitmap)).setPriority(Notification.PRIORITY_MAX);
            }

            if (priority > 0) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setVibrate(new long[]{1000});
            }

            // Set pending intent
            mBuilder.setContentIntent(pendingIntent);

            // Posting under rand means a later notification only replaces this one if it draws the
            // same number.
            notificationManager.notify(rand, mBuilder.build());
        }catch(Exception e) { Log.w(TAG, "Exception found " + e.toString() + " :: " + e.getStackTrace());}

    }


    /**
     * Performs a blocking HTTP fetch on the worker's thread. It returns null when any step throws
     * or when BitmapFactory cannot decode the stream, and the caller then builds a text-only
     * notification.
     */
    private Bitmap getImageFromUrl(String url) {
        Bitmap returnVal = null;
        try {
            URL urlBase = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlBase.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            returnVal = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch(Exception e){
            Log.w(TAG, "Exception while trying to parse " + url + " as an image: " + e.toString() + " :: " + e.getStackTrace());
        }

        return returnVal;
    }

    /**
     * Called before every notification. Creating a channel whose id already exists does not reset
     * the importance the user may have changed.
     */
    private String createNotificationChannel(NotificationManager notificationManager, int priority) {
        String channelId;
        NotificationChannel channel;
        if (priority > 0) {
            channelId = CHANNEL_HIGH;
            channel = new NotificationChannel(channelId, "Alarms", NotificationManager.IMPORTANCE_HIGH);
        } else {
            channelId = CHANNEL_DEFAULT;
            channel = new NotificationChannel(channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT);
        }
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }
}
