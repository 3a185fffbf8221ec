package com.netease.nimlib.mixpush.model;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Holds the app context and the push settings that getDeviceToken sets up, for the push code that
 * runs after it.
 */
public class UniCache {

    private static Context sContext;
    private static MixPushConfig sMixPushConfig;
    private static StatusBarNotificationConfig sNotificationConfig;

    public static void init(Context context, MixPushConfig mixPushConfig, StatusBarNotificationConfig notificationConfig) {
        sContext = context.getApplicationContext();
        sMixPushConfig = mixPushConfig;
        sNotificationConfig = notificationConfig;
    }

    public static Context getContext() {
        return sContext;
    }
}
