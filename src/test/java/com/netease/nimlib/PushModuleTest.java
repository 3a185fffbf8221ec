/*
 * Drives PushModule as page script would and checks the token and toast it produces. token() waits
 * for the getDeviceToken callback, while issuedId() asks the push client directly for the id it
 * issues for a key and secret, so each expected token is worked out apart from the module.
 */
package com.netease.nimlib;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.heytap.msp.push.HeytapPushManager;
import com.netease.nimlib.notifier.NotificationChannelCompat;

import io.dcloud.uniplugin.example.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: getDeviceToken and showToast as page JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PushModule push;

    @Before
    public void setUp() {
        // The page's event listener ignores every event, so only callback answers are checked.
        push = new Page((name, params) -> { }).load(new PushModule());
    }

    private Object token(String params) throws InterruptedException {
        // Room for two answers, so a second callback from one call does not make add throw; only
        // the first answer is returned.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        push.getDeviceToken(JSON.parseObject(params), answers::add);
        // The callback may come later or on another thread, so this waits up to ten seconds; null
        // here means it never came.
        Object token = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("getDeviceToken called no callback", token);
        return token;
    }

    private static String issuedId(String key, String secret) {
        // A one-element array is used because the lambda cannot assign a local, and the client
        // calls back before register returns, so the array is filled on return.
        String[] id = new String[1];
        HeytapPushManager.register(RuntimeEnvironment.getApplication(), key, secret, (code, registerId) -> id[0] = registerId);
        return id[0];
    }

    @Test
    public void deviceTokenFromJsConfig() throws Exception {
        Object token = token("{suggestPushType: 1, config: {oppoAppKey: 'k1', oppoAppSecret: 's1', xmAppId: 'x'}}");
        // The client derives the id from the package name and the key, so the same key and secret
        // must give the id the module got.
        assertEquals(issuedId("k1", "s1"), token);
        // A new key gives a new derived id, so the token must follow each call's config.
        assertNotEquals(token, token("{suggestPushType: 1, config: {oppoAppKey: 'k2', oppoAppSecret: 's2'}}"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(NotificationChannelCompat.NIM_MESSAGE_CHANNEL_ID));
    }

    @Test
    public void deviceTokenFromManifestMetaData() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("com.oppo.push.app_key", "k3");
        metaData.putString("com.oppo.push.app_sercet", "s3");
        // Written into the package info that the package manager serves, so the module finds the
        // keys as application meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals(issuedId("k3", "s3"), token("{suggestPushType: 1}"));
    }

    @Test
    public void noKeysGiveAnEmptyToken() throws Exception {
        assertEquals("", token("{suggestPushType: 1}"));
        // The client refuses a key without a secret and gives no id, so the answer is again an
        // empty string.
        assertEquals("", token("{suggestPushType: 1, config: {oppoAppKey: 'k1'}}"));
    }

    @Test
    public void showToast() {
        push.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
