// Stand-in for part of the NIM SDK (not served by any registry): creates the Android notification
// channel that NIM messages are posted on.
package com.netease.nimlib.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelCompat {

    public static final String NIM_MESSAGE_CHANNEL_ID = "nim_message_channel";

    public static void createNIMMessageNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NIM_MESSAGE_CHANNEL_ID, "NIM messages",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
