/*
 * Checks NERtcModule as page JS drives it, through a Page whose events are read back with
 * page.last. The engine is one shared instance. It is released and set up again before each test,
 * so what it kept from earlier tests is cleared. engine.kept holds, under each call name, the
 * value the module last passed to the engine; some calls add a suffix such as a user id or stream
 * type. Most tests make the calls first and then check, in order, the recorded values and the
 * latest event of each name.
 */
package com.netease.nertc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig.NERtcVideoFrameRate;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import io.dcloud.uniplugin.example.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 6: the engine calls of NERtcModule as page JS makes them, and the events JS gets. */
@RunWith(RobolectricTestRunner.class)
public class NERtcModuleTest {

    /**
     * Every global event name starts with this prefix; engineProfile also checks that rtc.prefix()
     * returns it.
     */
    static final String P = "com.netease.nertc";

    /**
     * getInstance returns the same engine in every test, which is why setUp releases it first.
     */
    private final NERtcEx engine = NERtcEx.getInstance();
    private Page page;
    private NERtcModule rtc;

    static JSONObject js(String json) {
        return JSON.parseObject(json);
    }

    /**
     * onApiCallExecuted carries the call name and its result code. Only the latest such event is
     * compared, so this must run right after the call it checks.
     */
    private void assertExecuted(String name, int code) {
        assertEquals(Arrays.asList(name, code), page.last(P + "onApiCallExecuted"));
    }

    @Before
    public void setUp() {
        // Drops what the shared engine kept from the previous test; the setup call below starts it
        // again.
        engine.release();
        page = new Page((name, params) -> { });
        rtc = page.load(new NERtcModule());
        // The appKey, logDir and logLevel given here are the values engineSetupAndTeardown checks.
        rtc.setupEngineWithContext(js("{appKey: 'key-1', logDir: '/tmp/nertc', logLevel: 3}"));
    }

    @Test
    public void engineSetupAndTeardown() {
        // init is kept as a list: the app key, then the NERtcOption built from the JS options.
        List<?> init = (List<?>) engine.kept.get("init");
        assertEquals("key-1", init.get(0));
        assertEquals(3, ((NERtcOption) init.get(1)).logLevel);
        assertEquals("/tmp/nertc", ((NERtcOption) init.get(1)).logDir);
        // Setup also sets this scenario parameter to 12, though JS did not ask for it.
        assertEquals(12, ((Map<?, ?>) engine.kept.get("setParameters")).get("sdk.business.scenario.type"));

        rtc.destroyEngine();
        assertExecuted("destroyEngine", 0);
        // Once destroyed, calls no longer reach the engine and report ERR_UNINITIALIZED.
        rtc.enableLocalAudio(true);
        assertExecuted("enableLocalAudio", NERtcEx.ERR_UNINITIALIZED);
    }

    @Test
    public void setupWithoutOptionsOrAppKeyLeavesTheEngineDown() {
        engine.release();
        // With no options at all, JS gets onError with code 1 and this message, and the engine
        // stays down.
        rtc.setupEngineWithContext(null);
        assertEquals(Arrays.asList(1, "setupEngineWithContext: param invalid"), page.last(P + "onError"));

        // Options without an appKey also leave the engine down, as the muted call's
        // ERR_UNINITIALIZED shows.
        rtc.setupEngineWithContext(js("{logLevel: 3}"));
        rtc.muteLocalAudio(true);
        assertExecuted("muteLocalAudio", NERtcEx.ERR_UNINITIALIZED);
    }

    @Test
    public void channel() {
        rtc.joinChannel(js("{token: 't', channelName: 'room', myUid: 1001}"));
        assertExecuted("joinChannel", 0);
        List<Object> joined = page.last(P + "onJoinChannel");
        assertEquals(0, joined.get(0));
        // The uid comes back to JS as a long, as the fourth argument.
        assertEquals(1001L, joined.get(3));
        assertEquals(NERtcEx.CONNECTION_STATE_CONNECTED, rtc.getConnectionState());

        // Joining again while already in the channel reports ERR_ALREADY_JOINED.
        rtc.joinChannel(js("{token: 't', channelName: 'room', myUid: 1001}"));
        assertExecuted("joinChannel", NERtcEx.ERR_ALREADY_JOINED);

        rtc.leaveChannel();
        assertExecuted("leaveChannel", 0);
        assertEquals(Arrays.asList(0), page.last(P + "onLeaveChannel"));
        assertEquals(NERtcEx.CONNECTION_STATE_DISCONNECTED, rtc.getConnectionState());

        // No channelName: the join is refused with ERR_INVALID_PARAM.
        rtc.joinChannel(js("{token: 't', myUid: 1001}"));
        assertExecuted("joinChannel", NERtcEx.ERR_INVALID_PARAM);
    }

    @Test
    public void audioControls() {
        rtc.enableLocalAudio(false);
        rtc.muteLocalAudio(true);
        rtc.setRecordDeviceMute(true);
        rtc.setSpeakerphoneOn(true);
        // Values go through unchanged; 150 reaches the engine as 150.
        rtc.adjustRecordingSignalVolume(150);
        rtc.adjustChannelPlaybackSignalVolume(80);
        // The per-user volume is kept under the call name plus "/2002".
        rtc.adjustUserPlaybackSignalVolume(js("{userID: 2002, volume: 60}"));
        rtc.enableEarback(js("{enable: true, volume: 70}"));
        rtc.setEarbackVolume(90);
        rtc.enableAudioVolumeIndication(js("{enable: true, interval: 200, enableVad: false}"));
        rtc.setAudioProfile(js("{profile: 2, scenario: 1}"));
        // Only the last call of the batch is checked for its result code; the others are checked
        // through engine.kept below.
        assertExecuted("setAudioProfile", 0);

        assertEquals(false, engine.kept.get("enableLocalAudio"));
        assertEquals(true, engine.kept.get("muteLocalAudioStream"));
        assertEquals(true, engine.kept.get("setRecordDeviceMute"));
        assertEquals(true, engine.kept.get("setSpeakerphoneOn"));
        assertEquals(150, engine.kept.get("adjustRecordingSignalVolume"));
        assertEquals(80, engine.kept.get("adjustChannelPlaybackSignalVolume"));
        assertEquals(60, engine.kept.get("adjustUserPlaybackSignalVolume/2002"));
        assertEquals(Arrays.asList(true, 70), engine.kept.get("enableEarback"));
        assertEquals(90, engine.kept.get("setEarbackVolume"));
        assertEquals(Arrays.asList(true, 200, false), engine.kept.get("enableAudioVolumeIndication"));
        assertEquals(Arrays.asList(2, 1), engine.kept.get("setAudioProfile"));
    }

    @Test
    public void videoControls() {
        // videoStreamType 1 maps to the sub stream and 0 to the main stream, each kept under its
        // own key.
        rtc.enableLocalVideo(js("{enable: true, videoStreamType: 1}"));
        rtc.enableLocalVideo(js("{enable: false, videoStreamType: 0}"));
        rtc.muteLocalVideo(true);
        // startPreview and stopPreview share the key videoPreview/<stream type>, holding true and
        // false.
        rtc.startPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        rtc.stopPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        rtc.switchCamera();
        rtc.setExternalVideoSource(true);
        // enableMediaPub is kept under a "/0" suffix.
        rtc.enableMediaPub(false);
        assertExecuted("enableMediaPub", 0);

        assertEquals(true, engine.kept.get("enableLocalVideo/kNERtcVideoStreamTypeSub"));
        assertEquals(false, engine.kept.get("enableLocalVideo/kNERtcVideoStreamTypeMain"));
        assertEquals(true, engine.kept.get("muteLocalVideoStream"));
        assertEquals(true, engine.kept.get("videoPreview/kNERtcVideoStreamTypeMain"));
        assertEquals(false, engine.kept.get("videoPreview/kNERtcVideoStreamTypeSub"));
        assertEquals(true, engine.kept.get("switchCamera"));
        assertEquals(true, engine.kept.get("setExternalVideoSource"));
        assertEquals(false, engine.kept.get("enableMediaPub/0"));
    }

    @Test
    public void localVideoConfigMapsItsTables() {
        // Table lookups: frameRate 24 gives FPS_24, degradationPreference 3 gives BALANCED,
        // mirrorMode 2 gives DISABLED, orientationMode 1 gives FIXED_LANDSCAPE; width passes
        // through as 640.
        rtc.setLocalVideoConfig(js("{maxProfile: 3, frameRate: 24, minFrameRate: 10, bitrate: 800, minBitrate: 200,"
                + " width: 640, height: 480, cropMode: 1, degradationPreference: 3, mirrorMode: 2, orientationMode: 1}"));
        assertExecuted("setLocalVideoConfig", 0);
        NERtcVideoConfig config = (NERtcVideoConfig) engine.kept.get("setLocalVideoConfig");
        assertEquals(NERtcVideoFrameRate.FRAME_RATE_FPS_24, config.frameRate);
        assertEquals(NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_BALANCED, config.degradationPrefer);
        assertEquals(NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED, config.mirrorMode);
        assertEquals(NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE,
                config.orientationMode);
        assertEquals(640, config.width);

        // Values outside the tables fall back per field: frameRate 20 to FPS_DEFAULT, degradation
        // 9 to DEGRADATION_DEFAULT, mirror 7 to AUTO, orientation 5 to ADAPTATIVE.
        rtc.setLocalVideoConfig(js("{maxProfile: 3, frameRate: 20, minFrameRate: 10, bitrate: 800, minBitrate: 200,"
                + " width: 640, height: 480, cropMode: 1, degradationPreference: 9, mirrorMode: 7, orientationMode: 5}"));
        config = (NERtcVideoConfig) engine.kept.get("setLocalVideoConfig");
        assertEquals(NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT, config.frameRate);
        assertEquals(NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT, config.degradationPrefer);
        assertEquals(NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO, config.mirrorMode);
        assertEquals(NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE,
                config.orientationMode);
    }

    @Test
    public void missingRequiredKeysReportErrors() {
        // Without the other required keys, JS gets onError -1 "setLocalVideoConfig: failed" and
        // nothing reaches the engine.
        rtc.setLocalVideoConfig(js("{maxProfile: 3, frameRate: 24}"));
        assertEquals(Arrays.asList(-1, "setLocalVideoConfig: failed"), page.last(P + "onError"));
        assertNull(engine.kept.get("setLocalVideoConfig"));

        // A missing scenario gives both the onError and an onApiCallExecuted with -1.
        rtc.setAudioProfile(js("{profile: 2}"));
        assertEquals(Arrays.asList(-1, "setAudioProfile: failed"), page.last(P + "onError"));
        assertExecuted("setAudioProfile", -1);
    }

    @Test
    public void engineProfile() {
        // auto_subscribe_audio reaches the engine as key_auto_subscribe_audio; the other keys keep
        // their names.
        rtc.setParameters(js("{video_sendonpub_type: 1, record_type: 0, auto_subscribe_audio: false, media_url: 'u'}"));
        Map<?, ?> parameters = (Map<?, ?>) engine.kept.get("setParameters");
        assertEquals(false, parameters.get("key_auto_subscribe_audio"));
        assertEquals(1, parameters.get("video_sendonpub_type"));
        assertEquals("u", parameters.get("media_url"));

        // The check reads the map kept from the first call, which still holds 1 after this call.
        rtc.setParameters(js("{video_sendonpub_type: 2}"));
        assertEquals(1, parameters.get("video_sendonpub_type"));

        rtc.setChannelProfile(1);
        rtc.setClientRole(1);
        assertExecuted("setClientRole", 0);
        assertEquals(1, engine.kept.get("setChannelProfile"));
        assertEquals(1, engine.kept.get("setClientRole"));
        rtc.uploadSdkInfo();
        assertEquals(true, engine.kept.get("uploadSdkInfo"));
        // Only called, to show that it returns without error; nothing is asserted on it.
        rtc.nertcPrint("from page JS");
        assertEquals(P, rtc.prefix());
    }

    @Test
    public void engineEventsReachJs() {
        NERtcUserJoinExtraInfo extra = new NERtcUserJoinExtraInfo();
        extra.customInfo = "hi";
        // The int uid 2002 reaches JS as 2002L, followed by the custom info.
        engine.callback.onUserJoined(2002, extra);
        assertEquals(Arrays.asList(2002L, "hi"), page.last(P + "onUserJoined"));
        engine.callback.onUserLeave(2002, 3);
        // The leave reason 3 is followed by an empty string as the third argument.
        assertEquals(Arrays.asList(2002L, 3, ""), page.last(P + "onUserLeave"));
        // The sub stream type reaches JS as 1, placed after the uid.
        engine.callback.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, 2002);
        assertEquals(Arrays.asList(2002L, 1), page.last(P + "onFirstVideoDataReceived"));
        engine.callback.onFirstVideoFrameDecoded(2002, 640, 480);
        // A trailing 0 follows the width and height.
        assertEquals(Arrays.asList(2002L, 640, 480, 0), page.last(P + "onFirstVideoFrameDecoded"));
        engine.callback.onRemoteSubscribeFallbackToAudioOnly(2002, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        assertEquals(Arrays.asList(2002L, true, 1), page.last(P + "onRemoteSubscribeFallbackToAudioOnly"));
        engine.callback.onPermissionKeyWillExpire();
        // A callback with no arguments still reaches JS, as an empty argument list.
        assertEquals(Arrays.asList(), page.last(P + "onPermissionKeyWillExpire"));

        NERtcAudioVolumeInfo speaker = new NERtcAudioVolumeInfo();
        speaker.uid = 2002;
        speaker.volume = 40;
        // JS gets the speakers as a list of maps first and the total volume 55 second.
        engine.callback.onRemoteAudioVolumeIndication(new NERtcAudioVolumeInfo[]{speaker}, 55);
        List<Object> volumes = page.last(P + "onRemoteAudioVolumeIndication");
        assertEquals(55, volumes.get(1));
        assertEquals(40, ((List<Map<?, ?>>) volumes.get(0)).get(0).get("volume"));
    }

    @Test
    public void statsObserverForwardsReportsUntilTurnedOff() {
        // The stats observer is only installed by this call.
        rtc.setStatsObserver(true);
        NERtcStats stats = new NERtcStats();
        stats.cpuTotalUsage = 42;
        stats.rxAudioBytes = 1000;
        engine.statsObserver.onRtcStats(stats);
        Map<?, ?> report = (Map<?, ?>) page.last(P + "onRtcStats").get(0);
        // cpuTotalUsage is sent to JS as systemCpu; rxAudioBytes keeps its name.
        assertEquals(42, report.get("systemCpu"));
        assertEquals(1000, report.get("rxAudioBytes"));

        NERtcAudioSendStats audio = new NERtcAudioSendStats();
        audio.audioLayers.add(new NERtcAudioLayerSendStats());
        audio.audioLayers.add(new NERtcAudioLayerSendStats());
        // A layer left at its default stream type gives 0; the sub stream type gives 1.
        audio.audioLayers.get(1).streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
        engine.statsObserver.onLocalAudioStats(audio);
        List<Map<?, ?>> layers = (List<Map<?, ?>>) ((Map<?, ?>) page.last(P + "onLocalAudioStats").get(0)).get("audioLayers");
        assertEquals(0, layers.get(0).get("streamType"));
        assertEquals(1, layers.get(1).get("streamType"));

        // Null stats still send the event, with a single empty string.
        engine.statsObserver.onRemoteVideoStats(null);
        assertEquals(Arrays.asList(""), page.last(P + "onRemoteVideoStats"));

        // Turning it off removes the observer from the engine.
        rtc.setStatsObserver(false);
        assertNull(engine.statsObserver);
    }

    @Test
    public void eventsAreDroppedOnceThePageIsDestroyed() {
        // After the instance is destroyed, calls still reach the engine, but no event reaches the
        // page's listener, so the event list stays empty.
        page.instance.destroy();
        rtc.enableLocalAudio(true);
        assertEquals(true, engine.kept.get("enableLocalAudio"));
        assertTrue(page.events.isEmpty());
    }
}
