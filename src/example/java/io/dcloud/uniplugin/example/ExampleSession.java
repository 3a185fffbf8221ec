/*
 * Plays one page session end to end under Robolectric and prints what page JS would see. The app
 * proxy starts first. The page's listener prints every global event. Modules joined to the page
 * through load send their events through that listener. The video views exist before any canvas
 * call, so the canvases can find them. The engine is set up before the other rtc calls. The remote
 * user and network quality are played by calling the engine's callback and stats observer
 * directly. Teardown destroys the views before the engine.
 */
package io.dcloud.uniplugin.example;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.nertc.NERtcLocalViewComponent;
import com.netease.nertc.NERtcModule;
import com.netease.nertc.NERtcRemoteViewComponent;
import com.netease.nimlib.PushModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.dcloud.uniplugin.JiguangModule;
import io.dcloud.uniplugin.Jiguang_AppProxy;

/**
 * The example: the host starts the app, opens a page, loads the three modules and the two video
 * views, and plays a short page-JS session, printing every event and callback value that JS gets.
 * Run it with: mvn -q test -Dtest=ExampleSession -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleSession {

    private static JSONObject js(String json) {
        return JSON.parseObject(json);
    }

    @Test
    public void run() throws Exception {
        // Runs once with the application context, before any module is loaded, as at app start.
        new Jiguang_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        // Each global event of the page instance is printed with its "data" entry; Page also
        // records it so it can be looked up later.
        Page page = new Page((name, params) -> System.out.println("event    " + name + " " + params.get("data")));
        NERtcModule rtc = page.load(new NERtcModule());
        PushModule push = page.load(new PushModule());
        JiguangModule jiguang = page.load(new JiguangModule());
        // The components are created before the canvas calls below, so each view is already in the
        // view store when setupLocalVideoCanvas and setupRemoteVideoCanvas look for it.
        NERtcLocalViewComponent local = page.tag(NERtcLocalViewComponent::new, "mediaType", "video");
        NERtcRemoteViewComponent remote = page.tag(NERtcRemoteViewComponent::new, "mediaType", "video", "userID", "2002");

        // Comes before every other engine call; NERtcModuleTest shows that calls made without a
        // set-up engine report ERR_UNINITIALIZED.
        rtc.setupEngineWithContext(js("{appKey: 'example-app-key', logLevel: 3}"));
        rtc.setStatsObserver(true);
        rtc.setupLocalVideoCanvas(js("{isMediaOverlay: false, mirrorMode: 1, renderMode: 0}"));
        rtc.enableLocalAudio(true);
        rtc.enableLocalVideo(js("{enable: true, videoStreamType: 0}"));
        // channelName is required; without it NERtcModuleTest expects ERR_INVALID_PARAM.
        rtc.joinChannel(js("{token: '', channelName: 'example-room', myUid: 1001}"));
        System.out.println("return   getConnectionState " + rtc.getConnectionState());

        // The remote side: user 2002 joins and the engine reports the network quality.
        NERtcUserJoinExtraInfo extra = new NERtcUserJoinExtraInfo();
        extra.customInfo = "hello";
        // Calls the engine's callback as the SDK would, so page JS gets onUserJoined with uid 2002
        // and "hello".
        NERtcEx.getInstance().callback.onUserJoined(2002, extra);
        NERtcNetworkQualityInfo quality = new NERtcNetworkQualityInfo();
        quality.userId = 2002;
        quality.upStatus = 1;
        quality.downStatus = 2;
        // statsObserver is only set because setStatsObserver(true) ran above; after
        // setStatsObserver(false) it is null.
        NERtcEx.getInstance().statsObserver.onNetworkQuality(new NERtcNetworkQualityInfo[]{quality});

        rtc.setupRemoteVideoCanvas(js("{userID: '2002', isMediaOverlay: false, mirrorMode: 0, renderMode: 1}"));
        rtc.subscribeRemoteVideo(js("{userID: 2002, streamType: 0, subscribe: true}"));
        rtc.startScreenCapture(js("{maxProfile: 2, frameRate: 15, bitrate: 0, minBitrate: 0, contentPrefer: 1}"));
        // startScreenCapture starts the consent Activity for a result; answer takes that request
        // and passes RESULT_OK to the module, which only then starts the capture.
        page.answer(rtc, Activity.RESULT_OK);
        rtc.stopScreenCapture();
        rtc.leaveChannel();

        // The token may arrive after getDeviceToken returns, so the latch holds the run for up to
        // ten seconds; on timeout await returns false and the run goes on without the token line.
        CountDownLatch token = new CountDownLatch(1);
        push.getDeviceToken(js("{suggestPushType: 1, config: {oppoAppKey: 'example-key', oppoAppSecret: 'example-secret'}}"),
                data -> {
                    System.out.println("callback getDeviceToken " + data);
                    token.countDown();
                });
        token.await(10, TimeUnit.SECONDS);
        push.showToast("hello from page JS");
        System.out.println("toast    " + ShadowToast.getTextOfLatestToast());
        jiguang.getRegistrationID(js("{}"), data -> System.out.println("callback getRegistrationID " + data));

        // Each view is destroyed before the engine; the canvas test shows that destroying a view
        // also clears the canvas bound to it.
        remote.destroy();
        local.destroy();
        rtc.destroyEngine();
    }
}
