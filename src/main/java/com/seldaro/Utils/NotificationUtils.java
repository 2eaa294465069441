/*
 * Registers the app's two notification channels and builds notifications for them. The constructor
 * wraps the given context and registers both channels at once on Android O and later. getManager
 * lazily fetches the system NotificationManager used for channel creation and shared with callers.
 * getAndroidChannelNotification builds a notification tied to the first channel.
 * getAndroidNotification builds a compat notification that carries its own sound, vibration and
 * priority for versions without channels.
 */
package com.seldaro.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.seldaro.R;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager mManager;
    public static final String ANDROID_CHANNEL_ID = "com.haysmarket.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "com.samplestoreANDROID CHANNEL";

    public static final String IOS_CHANNEL_ID = "com.haysmarket.IOS";
    public static final String IOS_CHANNEL_NAME = "com.samplestoreIOS CHANNEL";



    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * Sound resource addressed by its id in an android.resource URI. This field initializer runs
     * after the super call in the constructor, so getPackageName already has a base context.
     */
    Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.google_event);

    /**
     * Channels are registered on every construction. Registering an id that already exists does
     * not change that channel's sound or vibration, so edits to those settings only reach fresh
     * installs or new ids.
     */
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    public void createChannels() {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                    ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannel.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannel.setLightColor(Color.GREEN);
            // Sets the vibration pattern for notifications posted to this channel.
            androidChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});

            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            androidChannel.setShowBadge(true);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            // A channel's sound must be given with AudioAttributes. USAGE_NOTIFICATION plays the
            // raw resource from soundUri as a notification sound.
            androidChannel.setSound(soundUri,audioAttributes);


            getManager().createNotificationChannel(androidChannel);


            // create ios channel
            NotificationChannel iosChannel = new NotificationChannel(IOS_CHANNEL_ID, IOS_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // The second channel uses IMPORTANCE_HIGH, so its notifications can appear as
            // heads-up. It sets no sound, so it keeps the system default notification sound.
            iosChannel.enableLights(true);
            iosChannel.enableVibration(true);
            iosChannel.setLightColor(Color.GRAY);
            iosChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(iosChannel);


        }

    }

    /**
     * Fetches the service once and caches it in mManager; the constructor reaches this first
     * through createChannels.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Returns null below API 26, so callers must check the version or the result before calling
     * build. setPriority has no effect on channel-based versions, where the channel's importance
     * decides instead.
     */
    public Notification.Builder getAndroidChannelNotification(String title, String body, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setPriority(Notification.PRIORITY_HIGH);
        } else {
            return null;
        }
    }




    /**
     * Concatenating with an empty string turns a null title or body into the text "null" instead
     * of passing null. The sound, vibration and priority set here take effect on versions without
     * channels.
     */
    public NotificationCompat.Builder getAndroidNotification(String title, String body, PendingIntent intent) {
        return new NotificationCompat.Builder(this)
                .setContentTitle("" + title)
                .setContentText("" + body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setSound(soundUri)
                .setVibrate(new long[]{0, 1000, 500, 1000})
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(intent);
    }
}
