/*
 * Hooks application startup so JPush is initialised, with debug logging enabled, from the
 * application context when the app is created.
 */
package io.dcloud.uniplugin;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class Jiguang_AppProxy implements UniAppHookProxy {
    String TAG = "Jiguang_AppProxy";

    @Override
    public void onCreate(Application application) {
        Log.e(TAG, "初始化极光--");
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化极光推送
        JPushInterface.init(application.getApplicationContext());
    }

    /**
     * Sub-processes get no JPush initialisation, because this body is empty.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }

}
