/*
 * Turns each incoming push message into a system notification. A tap opens MessageActivity, and a
 * messages screen that is already open is told to reload. The title and body come from the data
 * payload unless a notification payload is present, which takes precedence.
 */
package com.seldaro;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldaro.Utils.NotificationUtils;

/**
 * Receives the store's push messages: each is shown as a notification on NotificationUtils'
 * channel (with its sound) that opens the messages, and an open messages screen reloads its list.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with neither payload leaves title and body null.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        Intent intent = new Intent(this, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT makes the single request code 0 reuse one PendingIntent with current
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationUtils notificationUtils = new NotificationUtils(this);
        // The current time truncated to int gives each notification its own id, so a new one does
        // not replace an earlier one. Two messages in the same millisecond would share an id.
        int id = (int) System.currentTimeMillis();
        // Notification channels exist only from Android O on, so older versions use the
        // channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtils.getManager().notify(id, notificationUtils.getAndroidChannelNotification(title, body, pendingIntent).build());
        } else {
            notificationUtils.getManager().notify(id, notificationUtils.getAndroidNotification(title, body, pendingIntent).build());
        }
        // MessageActivity.messageActivity is static and is non-null only while a messages screen
        // is registered there.
        if (MessageActivity.messageActivity != null) {
            ((MessageActivity) MessageActivity.messageActivity).refreshDataWhileReceiveNotification();
        }
    }
}
