/*
 * Lets a uni-app page fetch a mixed-push device token and show a toast through JS-callable
 * methods. getDeviceToken builds the push credentials from the request's "config" object, or from
 * the app's manifest meta-data if that object is absent, and pairs them with a fixed status-bar
 * notification style. On the UI thread it then initializes UniCache, the message notification
 * channel, HeytapPushManager and NIMPushClient, in that order. Token retrieval runs on an
 * AsyncTask thread, where a listener hands the token to the JS callback stored in mCallback.
 */
package com.netease.nimlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.heytap.msp.push.HeytapPushManager;
import com.netease.nimlib.mixpush.MixPushCore;
import com.netease.nimlib.mixpush.model.MixPushState;
import com.netease.nimlib.mixpush.model.UniCache;
import com.netease.nimlib.notifier.NotificationChannelCompat;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Arrays;

public class PushModule extends UniModule {

    private static final String TAG = "PushModule";

    /**
     * Written on the background thread and read by the token listener only when the listener
     * fires, so a later getDeviceToken call replaces the callback that an earlier listener will
     * invoke.
     */
    private UniJSCallback mCallback;

     /**
      * Returns null only when "config" is missing, which triggers the manifest fallback; keys
      * absent inside "config" just leave the matching fields null.
      */
     private static MixPushConfig buildMixPushConfig(JSONObject params) {
        MixPushConfig mixPushConfig = new MixPushConfig();
        JSONObject config = params.getJSONObject("config");
        if (config == null) {
            Log.i(TAG, "config not exist");
            return null;
        }
        mixPushConfig.xmAppId = config.getString("xmAppId");
        mixPushConfig.xmAppKey = config.getString("xmAppKey");
        mixPushConfig.xmCertificateName = config.getString("xmCertificateName");
        mixPushConfig.hwAppId = config.getString("hwAppId");
        mixPushConfig.hwCertificateName = config.getString("hwCertificateName");
        mixPushConfig.mzAppId = config.getString("mzAppId");
        mixPushConfig.mzAppKey = config.getString("mzAppKey");
        mixPushConfig.mzCertificateName = config.getString("mzCertificateName");
        mixPushConfig.fcmCertificateName = config.getString("fcmCertificateName");
        mixPushConfig.vivoCertificateName = config.getString("vivoCertificateName");
        mixPushConfig.oppoAppId = config.getString("oppoAppId");
        mixPushConfig.oppoAppKey = config.getString("oppoAppKey");
        mixPushConfig.oppoAppSecret = config.getString("oppoAppSecret");
        mixPushConfig.oppoCertificateName = config.getString("oppoCertificateName");
        return mixPushConfig;
    }

    /**
     * Builds the same fixed notification style on every call, independent of the JS parameters.
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = null; // 点击通知后，跳转到该 Activity
        config.notificationColor = Color.parseColor("#3a9efb"); // 通知颜色
        // Folding is on with the ALL style, so notifications are grouped rather than shown one per
        // message.
        config.notificationFolded = true;
        config.notificationFoldStyle = NotificationFoldStyle.ALL;
        config.downTimeEnableNotification = true; // 是否启用勿扰模式
        config.ledARGB = Color.GREEN; // 指示灯颜色
        // The LED is on for 1000 ms and off for 1500 ms, a 2.5 second blink cycle.
        config.ledOnMs = 1000; // 指示灯亮的时间
        config.ledOffMs = 1500; // 指示灯暗的时间
        config.showBadge = true; // 是否显示角标
        return config;
    }

    @UniJSMethod(uiThread = true)
    public void getDeviceToken(JSONObject params,UniJSCallback callback) {
        Log.i(TAG, "getDeviceToken json");
        try {
            // fastjson's getIntValue yields 0 when "suggestPushType" is absent, so a missing key
            // means type 0.
            int suggestPushType = params.getIntValue("suggestPushType");
            Context context = mWXSDKInstance.getContext();
            //初始化信息
            MixPushState model = new MixPushState(suggestPushType, true, "");
            StatusBarNotificationConfig notificationConfig = loadStatusBarNotificationConfig();
            MixPushConfig mixPush = buildMixPushConfig(params);
            // Falls back to the meta-data overload, which never returns null, so mixPush is
            // non-null from here on.
            if (mixPush == null) {
                mixPush = buildMixPushConfig(context);
            }
            //init
            UniCache.init(context,mixPush,notificationConfig);
            //create NIMMessage notification channel
            NotificationChannelCompat.createNIMMessageNotificationChannel(context);
            Log.i(TAG, "create NIMMessage Notification Channel finish");
            //init oppo push
            try {
                HeytapPushManager.init(context, true);
                Log.i(TAG, "init OPPO PUSH finish");
            } catch (Throwable e) {
                Log.i(TAG, "init OPPO PUSH exception = " + e);
            }
            NIMPushClient.initPush(mixPush);
            Log.i(TAG, "init NIMPushClient finish");
            // mixPush is reassigned above, so the lambda needs this effectively final copy.
            MixPushConfig finalMixPush = mixPush;
            // Token retrieval is moved off the UI thread that this method is declared to run on.
            AsyncTask.execute(() -> {
                Log.i(TAG, "start get token");
                MixPushCore.afterLogin(model, finalMixPush);
                // Stored before the listener is registered, so mCallback is set whenever the
                // listener fires.
                mCallback = callback;
                MixPushCore.setCallBack(token -> {
                   Log.d(TAG, "tokenCache:" + token);
                    // A null or empty token reaches JS as an empty string, never as null.
                    if (token != null && token != "") {
                        mCallback.invoke(token);
                    } else {
                        mCallback.invoke("");
                    }
                });
            });
        } catch (Exception e) {
            // Failures here are logged, and the JS callback gets an empty token for them.
            Log.i(TAG, "getDeviceToken exception = " + Arrays.toString(e.getStackTrace()));
            // Only covers the synchronous steps; exceptions thrown inside the AsyncTask are not
            // caught here.
            callback.invoke("");
        }
    }

    @UniJSMethod(uiThread = true)
    public void showToast(String message) {
        // Uses the context of the page instance that called the method.
        Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the credentials from the application's manifest meta-data; on missing meta-data or any
     * lookup error it returns a config with all fields null.
     */
    private MixPushConfig buildMixPushConfig(Context context) throws PackageManager.NameNotFoundException {
        MixPushConfig mixPushConfig = new MixPushConfig();
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed; without it info.metaData is not filled in.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                Log.i(TAG, "metaData not exist");
                return mixPushConfig;
            }
            mixPushConfig.xmAppId = metaData.getString("com.xiaomi.push.app_id");
            mixPushConfig.xmAppKey = metaData.getString("com.xiaomi.push.app_key");
            mixPushConfig.xmCertificateName = metaData.getString("com.xiaomi.push.certificate_name");
            mixPushConfig.hwAppId = metaData.getString("com.huawei.push.app_id");
            mixPushConfig.hwCertificateName = metaData.getString("com.huawei.push.certificate_name");
            mixPushConfig.mzAppId = metaData.getString("com.meizu.push.app_id");
            mixPushConfig.mzAppKey = metaData.getString("com.meizu.push.app_key");
            mixPushConfig.mzCertificateName = metaData.getString("com.meizu.push.certificate_name");
            mixPushConfig.fcmCertificateName = metaData.getString("com.fcm.push.certificate_name");
            mixPushConfig.vivoCertificateName = metaData.getString("com.vivo.push.certificate_name");
            mixPushConfig.oppoAppId = metaData.getString("com.oppo.push.app_id");
            mixPushConfig.oppoAppKey = metaData.getString("com.oppo.push.app_key");
            mixPushConfig.oppoAppSecret = metaData.getString("com.oppo.push.app_sercet");
            mixPushConfig.oppoCertificateName = metaData.getString("com.oppo.push.certificate_name");
        } catch(Exception e) {
            // Because the exception is caught here, the declared NameNotFoundException never
            // reaches the caller.
            Log.i(TAG, "buildMixPushConfig exception = " + Arrays.toString(e.getStackTrace()) );
        }
        return mixPushConfig;
    }

    @UniJSMethod(uiThread = true)
    public void addOpenNotificationListener(UniJSCallback callback) {
    }
}
