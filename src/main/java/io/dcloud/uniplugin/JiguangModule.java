/*
 * Exposes the JPush registration ID to uni-app JavaScript. getRegistrationID runs on the UI
 * thread, reads the ID through the instance context, logs it with the caller's argument, and
 * returns a JSON object with code "success" and registrationId.
 */
package io.dcloud.uniplugin;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class JiguangModule extends UniModule {

    public static int REQUEST_CODE = 1000;
    String TAG = "JiguangModule";


    public static void onNotifyMessageOpened(UniJSCallback callback) {

    }

    @UniJSMethod(uiThread = true)
    public void getRegistrationID(JSONObject arg, UniJSCallback callback) {

        String registrationID = JPushInterface.getRegistrationID(mUniSDKInstance.getContext());
        Log.e(TAG, "RegistrationId--" + registrationID);
        Log.e(TAG, "testAsyncFunc--" + arg);
        // Without a callback, the ID is only written to the log and nothing reaches JavaScript.
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success");
            data.put("registrationId", registrationID);
            callback.invoke(data);
        }
    }

}
