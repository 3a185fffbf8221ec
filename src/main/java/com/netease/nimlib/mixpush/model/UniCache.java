package com.netease.nimlib.mixpush.model;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Holds the app context that getDeviceToken sets up, for the push code that runs after it.
 */
public class UniCache {

    private static Context sContext;

    public static void init(Context context, MixPushConfig mixPushConfig, StatusBarNotificationConfig notificationConfig) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
