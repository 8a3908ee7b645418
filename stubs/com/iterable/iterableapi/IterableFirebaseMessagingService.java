// Stand-in for the Iterable SDK (marketing messages): shows Iterable's own pushes as notifications and re-registers the
// device on a new push token. Not the real SDK.
package com.iterable.iterableapi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IterableFirebaseMessagingService {
    private static final String CHANNEL_ID = "iterable_channel";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    /** Returns true and posts a notification for an Iterable push (data key "itbl"); false for any other message. */
    @SuppressWarnings("deprecation")
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (!data.containsKey("itbl")) {
            return false;
        }
        RemoteMessage.Notification n = remoteMessage.getNotification();
        String title = n != null && n.getTitle() != null ? n.getTitle() : data.get("title");
        String body = n != null && n.getBody() != null ? n.getBody() : data.get("body");

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Iterable", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(nextNotificationId.getAndIncrement(), builder
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build());
        return true;
    }

    /** Registers the device again for the current user; without one there is nothing to do. */
    public static void handleTokenRefresh() {
        IterableApi api = IterableApi.getInstance();
        if (api != null && api.getEmail() != null) {
            api.registerDevice();
        }
    }
}
