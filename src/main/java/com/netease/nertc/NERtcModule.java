/*
 * Connects a uni-app JavaScript page to the NERtcEx real-time audio and video engine in both
 * directions. Each @UniJSMethod reads its arguments, often from a fastjson JSONObject, calls the
 * engine singleton, and reports the immediate return code through sendEvent: as onApiCallExecuted
 * on success, or as onError when reading or calling throws. Engine callbacks come back through
 * neRtcCallbackHandler and neRtcStatsObserver, which turn SDK objects into plain lists and maps
 * and fire them as global events named with prefix(). setupEngineWithContext must run first,
 * because it is where the callback handler is given to the engine, and stats flow only after
 * setStatsObserver(true). Screen sharing spans two calls joined by the screenConfig field:
 * startScreenCapture stores the settings and asks the system for consent, then onActivityResult
 * starts capture with them.
 */
package com.netease.nertc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One module instance owns all the state below. Both anonymous listeners are instance fields, so
 * every event they raise is fired through this instance's mWXSDKInstance and stops once that
 * instance is destroyed.
 */
public class NERtcModule extends UniModule {

    /**
     * Used as the log tag by every NERtcLogger call in this module, including the free-form
     * messages that JS writes through nertcPrint.
     */
    static String TAG = "NERtcModule";

    /**
     * Passed to startActivityForResult when asking for screen-capture consent. onActivityResult
     * ignores results that carry any other code, so the two uses must keep the same value.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1000;

    /**
     * Set to true once init returns in setupEngineWithContext, and set back to false if that
     * method throws at any step. destroyEngine does not touch it.
     */
    private boolean mIsInited = false;

    /**
     * Screen-share settings built by startScreenCapture and read later by startScreenCaptureInter
     * when the consent result arrives. stopScreenCapture sets it to null, and
     * startScreenCaptureInter then falls back to a default NERtcScreenConfig.
     */
    private NERtcScreenConfig screenConfig;

    /**
     * 发送事件
     *
     * @param name name
     * @param args args
     */
    public void sendEvent(String name, Object... args) {
        // The varargs become a fixed-size list under the single key "data", so JS always receives
        // an object of the form {data: [...]} with the arguments in call order. A call with no
        // arguments, such as sendEvent("onReconnectingStart"), sends an empty list.
        List<Object> argsList = Arrays.asList(args);
        Map<String, Object> data = new HashMap<>();
        data.put("data", argsList);

        // Events raised after the page instance is destroyed are dropped without any log. Engine
        // callbacks and stats can still arrive after that point, and they simply go nowhere.
        if (!mWXSDKInstance.isDestroy()) {
            // The event name is the prefix joined directly to the name with no separator. For
            // example, "onJoinChannel" is fired as "com.netease.nertconJoinChannel", and a JS
            // listener must register that exact joined string.
            mWXSDKInstance.fireGlobalEventCallback(prefix() + name, data);
        }
    }

    /**
     * 事件名前缀
     *
     * @return prefix
     */
    @UniJSMethod(uiThread = false)
    public String prefix() {
        // Declared with uiThread false, so JS can call it synchronously and get the string back at
        // once. sendEvent also calls it directly to build every event name.
        return "com.netease.nertc";
    }

    /**
     * destroy engine
     */
    @UniJSMethod(uiThread = true)
    public void destroyEngine() {
        // Releases the engine singleton. The stats observer registration, mIsInited and
        // screenConfig are left unchanged here.
        NERtcLogger.i(TAG, "[uniapp] destroyEngine()");
        NERtcEx.getInstance().release();
        // The reported 0 is a constant, not a value returned by release, so JS receives the same
        // code on every call.
        sendEvent("onApiCallExecuted", "destroyEngine", 0);
    }

    /**
     * Receives engine events once setupEngineWithContext passes it to init; nothing is delivered
     * before that call. Most overrides log their arguments and forward them unchanged under the
     * same event name. Stream-type enums are turned into 0 for main and 1 for substream. Overrides
     * with empty bodies fire no JS event at all.
     */
    private final NERtcCallbackEx neRtcCallbackHandler = new NERtcCallbackEx() {


        @Override
        public void onAudioDeviceChanged(int device) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceChanged: " + device);
            sendEvent("onAudioDeviceChanged", device);
        }

        @Override
        public void onAudioDeviceStateChange(int deviceType, int deviceState) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceStateChange: " + deviceType);
            sendEvent("onAudioDeviceStateChange", deviceType, deviceState);
        }

        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long userId, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + userId);

            // Only the substream type maps to 1; main and any other value give 0. Every
            // stream-type argument this handler sends to JS uses this same mapping.
            int streamType = 0;

            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                streamType = 1;
            } else {
                streamType = 0;
            }

            sendEvent("onFirstVideoFrameDecoded", userId, width, height, streamType);
        }

        // Overload without a stream type. It fires the same event name with a trailing 0, so JS
        // handlers always get four arguments and read this frame as main stream.
        @Override
        public void onFirstVideoFrameDecoded(long userId, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + userId);
            sendEvent("onFirstVideoFrameDecoded", userId, width, height, 0);
        }

        @Override
        public void onAudioEffectFinished(int effectId) {
            NERtcLogger.i(TAG, "[uniapp] onAudioEffectFinished: " + effectId);
            sendEvent("onAudioEffectFinished", effectId);
        }

        // Sent without a log line, unlike most events here. Both the effect ID and the timestamp
        // are passed through as longs.
        @Override
        public void onAudioEffectTimestampUpdate(long effectId, long timeStampMS) {
            sendEvent("onAudioEffectTimestampUpdate", effectId, timeStampMS);
        }

        @Override
        public void onAudioMixingStateChanged(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioMixingStateChanged: " + reason);
            sendEvent("onAudioMixingStateChanged", reason);
        }

        // Like the effect timestamp event, this is forwarded without logging and carries the
        // single timestamp value.
        @Override
        public void onAudioMixingTimestampUpdate(long timeStampMS) {
            sendEvent("onAudioMixingTimestampUpdate", timeStampMS);
        }

        @Override
        public void onAudioRecording(int code, String filePath) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioRecording: " + code);
            sendEvent("onAudioRecording", code, filePath);
        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            // The two ints are joined as text with no separator in the log, so roles 1 and 2 print
            // as "12". The event itself still carries them as two separate arguments.
            NERtcLogger.i(TAG, "[uniapp] Event onClientRoleChange: " + oldRole + newRole);
            sendEvent("onClientRoleChange", oldRole, newRole);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionStateChanged: " + state);
            sendEvent("onConnectionStateChanged", state, reason);
        }

        @Override
        public void onConnectionTypeChanged(int type) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionTypeChanged: " + type);
            sendEvent("onConnectionTypeChanged", type);
        }

        @Override
        public void onDisconnect(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onDisconnect: " + reason);
            sendEvent("onDisconnect", reason);
        }

        /**
         * 事件 -- 错误回调
         *
         * @param error 错误码
         */
        @Override
        public void onError(int error) {
            NERtcLogger.i(TAG, "[uniapp] Event onError: " + error);
            sendEvent("onError", error);
        }

        @Override
        public void onFirstAudioDataReceived(long userId) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioDataReceived: " + userId);
            sendEvent("onFirstAudioDataReceived", userId);
        }

        @Override
        public void onFirstAudioFrameDecoded(long userId) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioFrameDecoded: " + userId);
            sendEvent("onFirstAudioFrameDecoded", userId);
        }

        // This overload carries no stream type and fires no event. Only the typed overload, which
        // sends userId and the 0/1 stream type, reaches JS.
        @Override
        public void onFirstVideoDataReceived(long userId) {

        }

        /**
         * 收到第一帧视频数据时回调
         *
         * @param type   指定是主流还是屏幕共享流的视频
         * @param userId 对应的用户 ID
         */
        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType type, long userId) {

            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoDataReceived: " + userId);

            int streamType = 0;

            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                streamType = 1;
            } else {
                streamType = 0;
            }

            sendEvent("onFirstVideoDataReceived", userId, streamType);
        }

        /**
         * 事件 -- 加入频道成功时的回调函数
         *
         * @param res       错误码
         * @param channelId 频道ID
         * @param elapsed   加入频道耗时（ms）
         * @param uid       用户ID
         */
        @Override
        public void onJoinChannel(int res, long channelId, long elapsed, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onJoinChannel: " + res);
            sendEvent("onJoinChannel", res, channelId, elapsed, uid);
        }

        // The detailed probe result is not forwarded. JS only learns the single quality value from
        // onLastmileQuality.
        @Override
        public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {

        }

        @Override
        public void onLastmileQuality(int quality) {
            NERtcLogger.i(TAG, "[uniapp] Event onLastmileQuality: " + quality);
            sendEvent("onLastmileQuality", quality);
        }

        /**
         * 本地用户离开房间成功时回调
         *
         * @param reason 离开房间的原因
         */
        @Override
        public void onLeaveChannel(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onLeaveChannel: " + reason);
            sendEvent("onLeaveChannel", reason);
        }

        @Override
        public void onLiveStreamState(String taskId, String pushUrl, int pushState) {
            NERtcLogger.i(TAG, "[uniapp] Event onLiveStreamState: " + taskId);
            sendEvent("onLiveStreamState", taskId, pushUrl, pushState);
        }

        // This volume-only overload is ignored. JS receives onLocalAudioVolumeIndication only from
        // the two-argument overload, which carries both the volume and the vad flag.
        @Override
        public void onLocalAudioVolumeIndication(int volume) {

        }

        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean vad) {
            sendEvent("onLocalAudioVolumeIndication", volume, vad);
        }


        /**
         * 本地用户推流回退/恢复为小流或音频流时回调
         *
         * @param fallback 是否回退为音频流或恢复为小流，true：回退为小流或音频流，false：恢复为原来视频流
         * @param type     当前状态的流类型
         */
        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType type) {

            NERtcLogger.i(TAG, "[uniapp] Event onLocalPublishFallbackToAudioOnly");

            int streamType = 0;

            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                streamType = 1;
            } else {
                streamType = 0;
            }

            sendEvent("onLocalPublishFallbackToAudioOnly", fallback, streamType);
        }

        // Watermark state changes are not passed on to JS.
        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state) {

        }

        @Override
        public void onMediaRelayReceiveEvent(int event, int code, String channelName) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayReceiveEvent: " + event);
            sendEvent("onMediaRelayReceiveEvent", event, code, channelName);
        }

        @Override
        public void onMediaRelayStatesChange(int state, String channelName) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayStatesChange");
            sendEvent("onMediaRelayStatesChange", state, channelName);
        }

        @Override
        public void onMediaRightChange(boolean b, boolean b1) {
            // Both booleans are joined in the log with no separator, for example "truefalse". The
            // event sends them as two separate arguments in the same order.
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRightChange: " + b + b1);
            sendEvent("onMediaRightChange", b, b1);
        }

        @Override
        public void onPermissionKeyWillExpire() {
            NERtcLogger.i(TAG, "[uniapp] Event onPermissionKeyWillExpire");
            sendEvent("onPermissionKeyWillExpire");
        }

        @Override
        public void onReJoinChannel(int result, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onReJoinChannel result: " + result);
            sendEvent("onReJoinChannel", result, uid);
        }

        @Override
        public void onReconnectingStart() {
            NERtcLogger.i(TAG, "[uniapp] Event onReconnectingStart");
            sendEvent("onReconnectingStart");
        }

        @Override
        public void onRecvSEIMsg(long userId, String message) {
            NERtcLogger.i(TAG, "[uniapp] Event onRecvSEIMsg: " + userId);
            sendEvent("onRecvSEIMsg", userId, message);
        }

        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume) {

            // Each speaker becomes one map with the keys userID, volume and subStreamVolume.
            // totalVolume goes out as a second argument beside the list, so two speakers give
            // {data: [[map, map], totalVolume]}.
            List<Map<String, Object>> array = new ArrayList<>();

            for (NERtcAudioVolumeInfo speaker : speakers) {
                Map<String, Object> speakerMap = new HashMap<>();
                speakerMap.put("userID", speaker.uid);
                speakerMap.put("volume", speaker.volume);
                speakerMap.put("subStreamVolume", speaker.subStreamVolume);

                array.add(speakerMap);
            }
            sendEvent("onRemoteAudioVolumeIndication", array, totalVolume);
        }

        /**
         * 远端用户即将订阅的视频流回退/恢复为小流或音频流时回调
         */
        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fallback, NERtcVideoStreamType type) {
            NERtcLogger.i(TAG, "[uniapp] Event onRemoteSubscribeFallbackToAudioOnly: " + uid);
            // Uses the same inline mapping as the other stream-type events: substream gives 1,
            // anything else gives 0.
            sendEvent("onRemoteSubscribeFallbackToAudioOnly", uid, fallback, type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0);
        }

        @Override
        public void onUpdatePermissionKey(String s, int i, int i1) {
            NERtcLogger.i(TAG, "[uniapp] Event onUpdatePermissionKey");
            // The first int is widened to long before it is sent; the last value stays an int. The
            // string is forwarded as given.
            sendEvent("onUpdatePermissionKey", s, (long) i, i1);
        }

        @Override
        public void onUserAudioMute(long uid, boolean muted) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioMute: " + uid);
            sendEvent("onUserAudioMute", uid, muted);
        }

        @Override
        public void onUserAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStart: " + uid);
            sendEvent("onUserAudioStart", uid);
        }

        @Override
        public void onUserAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStop: " + uid);
            sendEvent("onUserAudioStop", uid);
        }

        @Override
        public void onUserDataBufferedAmountChanged(long uid, long preBufferedAmount) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataBufferedAmountChanged: " + uid);
            // The event carries only uid. preBufferedAmount is neither logged nor sent.
            sendEvent("onUserDataBufferedAmountChanged", uid);
        }

        // Received data payloads and their sizes are not forwarded to JS.
        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer data, long size) {

        }

        @Override
        public void onUserDataStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStart: " + uid);
            sendEvent("onUserDataStart", uid);
        }

        @Override
        public void onUserDataStateChanged(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStateChanged: " + uid);
            sendEvent("onUserDataStateChanged", uid);
        }

        @Override
        public void onUserDataStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStop: " + uid);
            sendEvent("onUserDataStop", uid);
        }

        @Override
        public void onUserJoined(long userId) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + userId);
            // Sends "" in place of custom info, so both onUserJoined overloads deliver the same
            // two-argument shape to JS.
            sendEvent("onUserJoined", userId, "");
        }

        /**
         * 远端用户加入当前频道回调
         *
         * @param userId    用户ID
         * @param extraInfo 用户自定义扩展信息
         */
        @Override
        public void onUserJoined(long userId, NERtcUserJoinExtraInfo extraInfo) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + userId);

            // The custom info string is taken directly from extraInfo and sent as the second
            // argument, in the slot that the other overload fills with "".
            String customInfo = extraInfo.customInfo;
            sendEvent("onUserJoined", userId, customInfo);
        }

        @Override
        public void onUserLeave(long userId, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + userId);
            // The "" in third position keeps this overload's shape equal to the extraInfo
            // overload: userId, reason, custom info.
            sendEvent("onUserLeave", userId, reason, "");
        }

        /**
         * 远端用户离开当前频道回调
         *
         * @param userId    用户ID
         * @param reason    离开原因
         * @param extraInfo 用户自定义扩展信息
         */
        @Override
        public void onUserLeave(long userId, int reason, NERtcUserLeaveExtraInfo extraInfo) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + userId);

            String customInfo = extraInfo.customInfo;
            sendEvent("onUserLeave", userId, reason, customInfo);
        }

        @Override
        public void onUserSubStreamAudioMute(long uid, boolean muted) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioMute: " + uid);
            sendEvent("onUserSubStreamAudioMute", uid, muted);
        }

        @Override
        public void onUserSubStreamAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStart: " + uid);
            sendEvent("onUserSubStreamAudioStart", uid);
        }

        @Override
        public void onUserSubStreamAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStop: " + uid);
            sendEvent("onUserSubStreamAudioStop", uid);
        }

        @Override
        public void onUserSubStreamVideoStart(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStart: " + uid);
            sendEvent("onUserSubStreamVideoStart", uid, maxProfile);
        }

        @Override
        public void onUserSubStreamVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStop: " + uid);
            sendEvent("onUserSubStreamVideoStop", uid);
        }

        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
            int streamType = 0;

            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                streamType = 1;
            } else {
                streamType = 0;
            }

            sendEvent("onUserVideoMute", uid, muted, streamType);
        }

        // This overload only logs. The typed overload is the only one that sends onUserVideoMute,
        // with the 0/1 stream type as a third argument.
        @Override
        public void onUserVideoMute(long uid, boolean muted) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
        }

        @Override
        public void onUserVideoProfileUpdate(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoProfileUpdate: " + uid);
            sendEvent("onUserVideoProfileUpdate", uid, maxProfile);
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStart: " + uid);
            sendEvent("onUserVideoStart", uid, maxProfile);
        }

        @Override
        public void onUserVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStop: " + uid);
            sendEvent("onUserVideoStop", uid);
        }

        @Override
        public void onVideoDeviceStageChange(int state) {
            NERtcLogger.i(TAG, "[uniapp] Event onVideoDeviceStageChange: " + state);
            sendEvent("onVideoDeviceStageChange", state);
        }

        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onVirtualBackgroundSourceEnabled: " + enabled);
            sendEvent("onVirtualBackgroundSourceEnabled", enabled, reason);
        }

        /**
         * 警告回调
         *
         * @param error 警告码
         */
        @Override
        public void onWarning(int error) {
            NERtcLogger.i(TAG, "[uniapp] Event onWarning: " + error);
            sendEvent("onWarning", error);
        }

        // The engine's own API-call notices are not forwarded. The onApiCallExecuted events JS
        // receives come from this module's own sendEvent calls, which carry the method name and
        // its return code.
        @Override
        public void onApiCallExecuted(String func, int error, String msg) {

        }

        // Camera exposure and focus area changes are ignored and produce no event.
        @Override
        public void onCameraExposureChanged(Rect rect) {

        }

        @Override
        public void onCameraFocusChanged(Rect rect) {

        }

    };

    /**
     * 生成屏幕录制Intent
     *
     * @param context context
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Intent createScreenCaptureIntent(Context context) {
        // Builds the standard consent intent from MediaProjectionManager. The result data from
        // that intent, not this intent itself, is what the engine later needs to start capture.
        MediaProjectionManager mgr = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() MediaProjectionManager有内容");
        return mgr.createScreenCaptureIntent();
    }

    /**
     * 申请屏幕录制的权限
     */
    private int requestScreenCapture() {
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() 开始请求");
        // Returns 0 when the consent screen has been launched, not when capture has started. The
        // real outcome arrives later in onActivityResult. Below Lollipop, MediaProjection is not
        // available, so 30004 is returned and nothing is launched.
        int ret = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The page context is cast to Activity because only an Activity can start another for
            // a result. If the context is not an Activity, the cast throws, and
            // startScreenCapture's catch reports onError.
            Intent intent = createScreenCaptureIntent(mWXSDKInstance.getContext());
            NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() intent的结果: " + intent);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE, null);
        } else {
            ret = 30004;
            NERtcLogger.w(TAG, "[uniapp] createScreenCaptureIntent sdk version " + Build.VERSION.SDK_INT + "lower than L");
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int startScreenCaptureInter(Intent intent) {
        // Passed to the engine along with the projection data. Its onStop only calls super, so a
        // projection that stops on its own sends no event to JS.
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        };
        // Reached, for example, when stopScreenCapture ran between the request and the user's
        // answer. Capture then starts with NERtcScreenConfig defaults instead of the settings from
        // JS.
        if (null == this.screenConfig) {
            NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig is null!");
            this.screenConfig = new NERtcScreenConfig();
        }
        NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig: " + this.screenConfig);
        // The intent here is the result data from the consent screen. Its return code is what
        // onActivityResult reports to JS as onStartScreenCapture.
        return NERtcEx.getInstance().startScreenCapture(this.screenConfig, intent, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NERtcLogger.i(TAG, "[uniapp] 收到 onActivityResult：" + requestCode);
        // Every activity result reaching this module comes through here. Only the screen-capture
        // request code is handled; all others pass without any action.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            int ret;
            // If the user refuses or backs out, the result is not RESULT_OK, so capture is not
            // attempted and 50400 is reported instead. A successful share therefore gives JS two
            // events: onApiCallExecuted with 0 from startScreenCapture, then onStartScreenCapture
            // with the engine's code.
            if (resultCode == Activity.RESULT_OK) {
                ret = startScreenCaptureInter(data);
            } else {
                ret = 50400;
                NERtcLogger.w(TAG, "[uniapp] onActivityResult startScreenCapture permission denied");
            }
            sendEvent("onStartScreenCapture", ret);
        }
    }

    // 统计信息回调
    private final NERtcStatsObserver neRtcStatsObserver = new NERtcStatsObserver() {

        // Runs only while setStatsObserver(true) is in effect. A null stats object is sent as a
        // single "" argument so JS still gets the event. Otherwise each send layer becomes a map,
        // and the list is wrapped under "audioLayers", so JS gets an object rather than the bare
        // list the remote stats send.
        @Override
        public void onLocalAudioStats(NERtcAudioSendStats stats) {

            if (null == stats) {
                sendEvent("onLocalAudioStats", "");
                return;
            }
            List<Map<String, Object>> array = new ArrayList<>();

            for (NERtcAudioLayerSendStats audioStat : stats.audioLayers) {

                Map<String, Object> statMap = new HashMap<>();

                // getAudioStreamType turns the layer's enum into 0 or 1, the same main/sub
                // numbering used by the event handler.
                statMap.put("streamType", getAudioStreamType(audioStat.streamType));
                statMap.put("sentBitrate", audioStat.kbps);
                statMap.put("lossRate", audioStat.lossRate);
                // rtt is narrowed to int, which drops any fractional part. The other fields keep
                // the SDK's own types.
                statMap.put("rtt", (int) audioStat.rtt);
                statMap.put("volume", audioStat.volume);
                statMap.put("numChannels", audioStat.numChannels);
                statMap.put("sentSampleRate", audioStat.sentSampleRate);
                statMap.put("capVolume", audioStat.capVolume);
                array.add(statMap);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("audioLayers", array);
            sendEvent("onLocalAudioStats", data);
        }

        // Uses the same null convention as audio. Video send layers go under "videoLayers", and
        // layerType is sent as the SDK gives it, with no main/sub remapping.
        @Override
        public void onLocalVideoStats(NERtcVideoSendStats stats) {
            if (null == stats) {
                sendEvent("onLocalVideoStats", "");
                return;
            }
            List<Map<String, Object>> array = new ArrayList<>();

            for (NERtcVideoLayerSendStats videoStat : stats.videoLayers) {

                Map<String, Object> statMap = new HashMap<>();

                statMap.put("layerType", videoStat.layerType);
                statMap.put("capWidth", videoStat.capWidth);
                statMap.put("capHeight", videoStat.capHeight);
                statMap.put("width", videoStat.width);
                statMap.put("height", videoStat.height);
                statMap.put("sendBitrate", videoStat.sendBitrate);
                statMap.put("encoderOutputFrameRate", videoStat.encoderOutputFrameRate);
                statMap.put("captureFrameRate", videoStat.captureFrameRate);
                statMap.put("targetBitrate", videoStat.targetBitrate);
                statMap.put("encoderBitrate", videoStat.encoderBitrate);
                statMap.put("sentFrameRate", videoStat.sentFrameRate);
                statMap.put("renderFrameRate", videoStat.renderFrameRate);
                statMap.put("encoderName", videoStat.encoderName);
                array.add(statMap);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("videoLayers", array);
            sendEvent("onLocalVideoStats", data);
        }

        // One map per user with userID, upStatus and downStatus. The list is the sole argument and
        // is not wrapped in an object.
        @Override
        public void onNetworkQuality(NERtcNetworkQualityInfo[] qualityInfos) {
            if (null == qualityInfos) {
                sendEvent("onNetworkQuality", "");
                return;
            }
            List<Map<String, Object>> array = new ArrayList<>();
            for (NERtcNetworkQualityInfo qualityInfo : qualityInfos) {

                Map<String, Object> statMap = new HashMap<>();

                statMap.put("userID", qualityInfo.userId);
                statMap.put("upStatus", qualityInfo.upStatus);
                statMap.put("downStatus", qualityInfo.downStatus);

                array.add(statMap);

            }
            sendEvent("onNetworkQuality", array);
        }

        // Sends a nested shape: a list of users, each {userID, audioLayers: [...]}. A user whose
        // layers array is empty gets an empty audioLayers list.
        @Override
        public void onRemoteAudioStats(NERtcAudioRecvStats[] stats) {
            if (null == stats) {
                sendEvent("onRemoteAudioStats", "");
                return;
            }
            List<Map<String, Object>> array = new ArrayList<>();
            for (NERtcAudioRecvStats stat : stats) {
                List<Map<String, Object>> statsArray = new ArrayList<>();
                for (NERtcAudioLayerRecvStats audioLayer : stat.layers) {

                    Map<String, Object> statMap = new HashMap<>();

                    statMap.put("streamType", getAudioStreamType(audioLayer.streamType));
                    statMap.put("receivedBitrate", audioLayer.kbps);
                    statMap.put("lossRate", audioLayer.lossRate);
                    statMap.put("volume", audioLayer.volume);
                    // totalFrozenTime is narrowed to int; frozenRate and the other values keep
                    // their SDK types.
                    statMap.put("totalFrozenTime", (int) audioLayer.totalFrozenTime);
                    statMap.put("frozenRate", audioLayer.frozenRate);

                    statsArray.add(statMap);
                }

                // This outer statMap is a new variable in the loop scope, separate from the
                // per-layer maps already added to statsArray.
                Map<String, Object> statMap = new HashMap<>();
                statMap.put("userID", stat.uid);
                statMap.put("audioLayers", statsArray);

                array.add(statMap);
            }
            sendEvent("onRemoteAudioStats", array);
        }

        // Same nested shape as remote audio, but with each user's layers under "videoLayers".
        @Override
        public void onRemoteVideoStats(NERtcVideoRecvStats[] stats) {
            if (null == stats) {
                sendEvent("onRemoteVideoStats", "");
                return;
            }
            List<Map<String, Object>> array = new ArrayList<>();
            for (NERtcVideoRecvStats stat : stats) {
                List<Map<String, Object>> statsArray = new ArrayList<>();
                for (NERtcVideoLayerRecvStats videoLayer : stat.layers) {

                    Map<String, Object> statMap = new HashMap<>();

                    statMap.put("layerType", videoLayer.layerType);
                    statMap.put("width", videoLayer.width);
                    statMap.put("height", videoLayer.height);
                    statMap.put("receivedBitrate", videoLayer.receivedBitrate);
                    statMap.put("fps", videoLayer.fps);
                    statMap.put("packetLossRate", videoLayer.packetLossRate);
                    statMap.put("decoderOutputFrameRate", videoLayer.decoderOutputFrameRate);
                    statMap.put("rendererOutputFrameRate", videoLayer.rendererOutputFrameRate);
                    // Like the audio case, totalFrozenTime is narrowed to int before sending.
                    statMap.put("totalFrozenTime", (int) videoLayer.totalFrozenTime);
                    statMap.put("frozenRate", videoLayer.frozenRate);

                    statsArray.add(statMap);
                }

                Map<String, Object> statMap = new HashMap<>();
                statMap.put("userID", stat.uid);
                statMap.put("videoLayers", statsArray);

                array.add(statMap);
            }
            sendEvent("onRemoteVideoStats", array);

        }

        /**
         RTC 实时状态回调
         @param stats RTC 实时统计数据
         */
        @Override
        public void onRtcStats(NERtcStats stats) {
            // A null stats object is sent as a single "" argument. Otherwise the full stats text
            // is logged each time, which none of the other stats callbacks do.
            if (null == stats) {
                sendEvent("onRtcStats", "");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] onRtcStats() stat: " + stats.toString());

            Map<String, Object> jsonObject = new HashMap<>();

            // Most keys repeat the SDK field names. The exception is cpuTotalUsage, which goes out
            // as "systemCpu".
            jsonObject.put("cpuAppUsage", stats.cpuAppUsage);
            jsonObject.put("systemCpu", stats.cpuTotalUsage);
            jsonObject.put("downRtt", stats.downRtt);
            jsonObject.put("memoryAppUsageInKBytes", stats.memoryAppUsageInKBytes);
            // The two memory ratios are cast to long, which drops any fractional part; for
            // example, 45.6 would become 45.
            jsonObject.put("memoryAppUsageRatio", (long) stats.memoryAppUsageRatio);
            jsonObject.put("memoryTotalUsageRatio", (long) stats.memoryTotalUsageRatio);
            // rxAudioBytes is the only byte counter narrowed to int, so values above the int range
            // wrap. txAudioBytes and the other counters keep their full SDK type.
            jsonObject.put("rxAudioBytes", (int) stats.rxAudioBytes);
            jsonObject.put("rxAudioJitter", stats.rxAudioJitter);
            jsonObject.put("rxAudioKBitRate", stats.rxAudioKBitRate);
            jsonObject.put("rxAudioPacketLossRate", stats.rxAudioPacketLossRate);
            jsonObject.put("rxAudioPacketLossSum", stats.rxAudioPacketLossSum);
            jsonObject.put("rxBytes", stats.rxBytes);
            jsonObject.put("rxVideoBytes", stats.rxVideoBytes);
            jsonObject.put("rxVideoJitter", stats.rxVideoJitter);
            jsonObject.put("rxVideoKBitRate", stats.rxVideoKBitRate);
            jsonObject.put("rxVideoPacketLossRate", stats.rxVideoPacketLossRate);
            jsonObject.put("rxVideoPacketLossSum", stats.rxVideoPacketLossSum);
            jsonObject.put("totalDuration", stats.totalDuration);
            jsonObject.put("txAudioBytes", stats.txAudioBytes);
            jsonObject.put("txAudioJitter", stats.txAudioJitter);
            jsonObject.put("txAudioKBitRate", stats.txAudioKBitRate);
            jsonObject.put("txAudioPacketLossRate", stats.txAudioPacketLossRate);
            jsonObject.put("txAudioPacketLossSum", stats.txAudioPacketLossSum);
            jsonObject.put("txBytes", stats.txBytes);
            jsonObject.put("txVideoBytes", stats.txVideoBytes);
            jsonObject.put("txVideoJitter", stats.txVideoJitter);
            jsonObject.put("txVideoKBitRate", stats.txVideoKBitRate);
            jsonObject.put("txVideoPacketLossRate", stats.txVideoPacketLossRate);
            jsonObject.put("txVideoPacketLossSum", stats.txVideoPacketLossSum);
            jsonObject.put("upRtt", stats.upRtt);

            sendEvent("onRtcStats", jsonObject);
        }
    };

    /**
     * Substream gives 1; main and any other value give 0. Shared by the local and remote audio
     * stats so both use the same numbering as the stream-type events.
     */
    private int getAudioStreamType(NERtcAudioStreamType streamType) {
        switch (streamType) {
            case kNERtcAudioStreamTypeSub:
                return 1;
            case kNERtcAudioStreamTypeMain:
            default:
                return 0;
        }
    }

    /**
     * Like the other one-line wrappers, it passes the value straight to the engine with no range
     * check. It reports the return code as onApiCallExecuted tagged with this method's name, which
     * is how JS matches a result to its call.
     */
    @UniJSMethod
    public void adjustChannelPlaybackSignalVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() enable: " + volume);
        int res = NERtcEx.getInstance().adjustChannelPlaybackSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() 结果: " + res);
        sendEvent("onApiCallExecuted", "adjustChannelPlaybackSignalVolume", res);
    }

    @UniJSMethod
    public void adjustRecordingSignalVolume(int volume) {
        // Same pattern: the recording volume goes to the engine unchanged and its return code is
        // reported under "adjustRecordingSignalVolume".
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() volume: " + volume);
        int res = NERtcEx.getInstance().adjustRecordingSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() 结果: " + res);
        sendEvent("onApiCallExecuted", "adjustRecordingSignalVolume", res);
    }

    @UniJSMethod
    public void adjustUserPlaybackSignalVolume(JSONObject options) {
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume: " + options.toString());

        // userID is read as a Long. This method has no try/catch, so a missing userID or volume
        // throws out of the JS call, and no onApiCallExecuted is sent.
        long userID = options.getLong("userID");
        int volume = options.getInteger("volume");

        int res = NERtcEx.getInstance().adjustUserPlaybackSignalVolume(userID, volume);
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume 结果: " + res);
        sendEvent("onApiCallExecuted", "adjustUserPlaybackSignalVolume", res);

    }

    /**
     * All three values are unboxed from boxed fastjson results with no try/catch. If any key is
     * missing, the call throws out to JS and neither onApiCallExecuted nor onError is sent.
     */
    @UniJSMethod
    public void enableAudioVolumeIndication(JSONObject options) {
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication: " + options.toString());

        boolean enable = options.getBoolean("enable");
        int interval = options.getInteger("interval");
        boolean enableVad = options.getBoolean("enableVad");


        int res = NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval, enableVad);
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication 结果: " + res);

        sendEvent("onApiCallExecuted", "enableAudioVolumeIndication", res);
    }

    /**
     * Both keys are unboxed with no catch, so a missing "enable" or "volume" throws out of the
     * call and no event is sent.
     */
    @UniJSMethod
    public void enableEarback(JSONObject options) {
        NERtcLogger.i(TAG, "[uniapp] enableEarback() enable: " + options.toString());

        boolean enable = options.getBoolean("enable");
        int volume = options.getInteger("volume");
        int res = NERtcEx.getInstance().enableEarback(enable, volume);
        NERtcLogger.i(TAG, "[uniapp] enableEarback() 结果: " + res);
        sendEvent("onApiCallExecuted", "enableEarback", res);
    }

    /**
     * Takes the volume as a plain argument rather than an options object. The result is reported
     * under "setEarbackVolume".
     */
    @UniJSMethod
    public void setEarbackVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] setEarbackVolume() enable: " + volume);
        int res = NERtcEx.getInstance().setEarbackVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] enableEarback() 结果: " + res);
        sendEvent("onApiCallExecuted", "setEarbackVolume", res);
    }

    /**
     * The boolean comes straight from JS, and the engine's return code is reported under
     * "enableLocalAudio".
     */
    @UniJSMethod
    public void enableLocalAudio(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio " + enable);
        int res = NERtcEx.getInstance().enableLocalAudio(enable);
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio() 结果: " + res);
        sendEvent("onApiCallExecuted", "enableLocalAudio", res);
    }

    @UniJSMethod
    public void enableLocalVideo(JSONObject options) {
        NERtcLogger.i(TAG, "[uniapp] enableLocalVideo: " + options.toString());

        // Kept boxed until the engine call. A missing "enable" throws NullPointerException when it
        // is unboxed there, and there is no catch.
        Boolean enable = options.getBoolean("enable");

        // 0代表主视频 1代表辅流
        if (options.getInteger("videoStreamType") == 1) {
            // Only exactly 1 selects the substream; 0, 2 or any other number uses the main stream.
            // A missing videoStreamType throws during unboxing before either branch runs.
            int res = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + res);
            sendEvent("onApiCallExecuted", "enableLocalVideo", res);
        } else {
            int res = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + res);
            sendEvent("onApiCallExecuted", "enableLocalVideo", res);
        }
    }

    @UniJSMethod
    public void enableMediaPub(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() enable: " + enable);
        // The first argument is fixed at 0, so JS controls only the boolean.
        int res = NERtcEx.getInstance().enableMediaPub(0, enable);
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() 结果: " + res);
        sendEvent("onApiCallExecuted", "enableMediaPub", res);
    }

    @UniJSMethod(uiThread = false)
    public int getConnectionState() {
        // uiThread false lets JS read the state synchronously. Any exception from the engine is
        // swallowed and returned as 0, which JS cannot tell apart from a real state of 0.
        int connectState = 0;
        try {
            connectState = NERtcEx.getInstance().getConnectionState();
            NERtcLogger.i(TAG, "[uniapp] getConnectionState() connectState: " + connectState);
            return connectState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @UniJSMethod(uiThread = true)
    public void joinChannel(JSONObject options) {
        try {
            // JS gets only the synchronous return code from this call. The join outcome arrives
            // later through the onJoinChannel event, with res, channelId, elapsed and uid.
            NERtcLogger.i(TAG, "[uniapp] joinChannel channelName= " + options.getString("channelName"));

            // token and channelName are passed on as whatever getString returns, including null
            // when a key is absent.
            String token = options.getString("token");
            String channelName = options.getString("channelName");
            // myUid is read as a Long. If it is missing, unboxing throws and JS receives
            // onError(-1, "joinChannel: failed") instead of onApiCallExecuted.
            Long uid = options.getLong("myUid");

            int res = NERtcEx.getInstance().joinChannel(token, channelName, uid);
            NERtcLogger.i(TAG, "[uniapp] joinChannel result= " + res);
            sendEvent("onApiCallExecuted", "joinChannel", res);
        } catch (Exception e) {
            e.printStackTrace();
            sendEvent("onError", -1, "joinChannel: failed");
        }
    }

    /**
     * 离开房间
     */
    @UniJSMethod(uiThread = true)
    public void leaveChannel() {
        // Failures only print a stack trace, and no onError is sent. The reason for leaving is
        // reported later by the onLeaveChannel callback.
        try {
            NERtcLogger.i(TAG, "[uniapp] leaveChannel");

            int res = NERtcEx.getInstance().leaveChannel();
            NERtcLogger.i(TAG, "leaveChannel result= " + res);
            sendEvent("onApiCallExecuted", "leaveChannel", res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置统计信息回调
     *
     * @param enable 是否开启
     */
    @UniJSMethod
    public void setStatsObserver(boolean enable) {
        // Passing null detaches the observer, which stops all six stats events. This call reports
        // nothing back to JS in either direction.
        NERtcLogger.i(TAG, "[uniapp] setStatsObserver() enable: " + enable);
        if (enable) {
            NERtcEx.getInstance().setStatsObserver(neRtcStatsObserver);
        } else {
            NERtcEx.getInstance().setStatsObserver(null);
        }
    }

    /**
     * 打印
     *
     * @param msg 消息
     */
    @UniJSMethod(uiThread = true)
    public void nertcPrint(String msg) {
        // Lets JS write lines into the same native log as this module, under TAG. Any exception
        // from the logger is printed and not reported.
        try {
            NERtcLogger.i(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 mirrors the view and 2 un-mirrors it. 0 or any other value leaves the view's current
     * setting alone, unlike getNERtcVideoMirrorMode, where 0 selects automatic mode for the
     * encoded stream.
     */
    private void setMirrorMode(NERtcVideoView videoView, int mirrorMode) {
        if (mirrorMode == 1) {
            videoView.setMirror(true);
        } else if (mirrorMode == 2) {
            videoView.setMirror(false);
        }
    }

    /**
     * 启动预览
     */
    @UniJSMethod
    public void startPreview(NERtcVideoStreamType streamType) {
        // The stream type arrives as an SDK enum rather than an int, and the engine's result is
        // reported under "startPreview".
        NERtcLogger.i(TAG, "[uniapp] startPreview() streamType: " + streamType);
        int res = NERtcEx.getInstance().startVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] startPreview 结果: " + res);
        sendEvent("onApiCallExecuted", "startPreview", res);
    }

    @UniJSMethod
    public void stopPreview(NERtcVideoStreamType streamType) {
        // Mirrors startPreview for the same enum and reports the result under "stopPreview".
        NERtcLogger.i(TAG, "[uniapp] stopPreview() streamType: " + streamType);
        int res = NERtcEx.getInstance().stopVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] stopPreview 结果: " + res);
        sendEvent("onApiCallExecuted", "stopPreview", res);
    }

    /**
     * Builds a new config and replaces screenConfig before asking for consent. If this runs twice
     * before the user answers, the later settings are the ones capture uses.
     */
    @UniJSMethod
    public void startScreenCapture(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 参数:  " + options);
            // Five keys go through getInteger and unboxing, so a missing one throws into the catch
            // and JS receives onError. minFrameRate alone uses getIntValue, which yields 0 when
            // the key is absent.
            int videoProfile = options.getInteger("maxProfile");
            int frameRate = options.getInteger("frameRate");
            int minFrameRate = options.getIntValue("minFrameRate");
            int bitrate = options.getInteger("bitrate");
            int minBitrate = options.getInteger("minBitrate");
            int contentPreference = options.getInteger("contentPrefer");

            screenConfig = new NERtcScreenConfig();
            screenConfig.videoProfile = videoProfile;
            // 7, 10, 15, 24 and 30 keep their own rate. 0 or any unlisted value, such as 20, falls
            // back to the default rate.
            screenConfig.frameRate = getVideoFrameRate(frameRate);
            screenConfig.minFramerate = minFrameRate;
            screenConfig.bitrate = bitrate;
            screenConfig.minBitrate = minBitrate;
            // 1 selects details; 0 and every other value select motion.
            screenConfig.contentPrefer = getSubStreamContentPrefer(contentPreference);
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 这一步走到了吗");
            // A code of 0 here means the consent screen was shown. Whether capture actually
            // started comes later as onStartScreenCapture.
            int errorCode = requestScreenCapture();
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 结果: " + errorCode);
            sendEvent("onApiCallExecuted", "startScreenCapture", errorCode);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startScreenCapture error: " + e);
            sendEvent("onError", -1, "startScreenCapture: failed");
        }
    }

    @UniJSMethod
    public void stopScreenCapture() {
        NERtcLogger.i(TAG, "[uniapp] stopScreenCapture");
        // No event is sent to JS for this call. Clearing screenConfig means a consent result that
        // arrives later starts capture with default settings.
        NERtcEx.getInstance().stopScreenCapture();
        this.screenConfig = null;
    }

    /**
     * 1, 2 and 3 map to maintain-framerate, maintain-quality and balanced. 0 and any unknown
     * number, such as 5, map to the default instead of failing.
     */
    private NERtcVideoConfig.NERtcDegradationPreference getNERtcDegradationPreference(int degradationPreference) {
        switch (degradationPreference) {
            case 1:
                return NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
            case 2:
                return NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
            case 3:
                return NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
            case 0:
            default:
                return NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        }
    }

    /**
     * Applies to the encoded stream in setLocalVideoConfig, not to a view. 0 is auto, 1 enabled
     * and 2 disabled; any other value is also auto.
     */
    private NERtcVideoConfig.NERtcVideoMirrorMode getNERtcVideoMirrorMode(int mirrorMode) {
        switch (mirrorMode) {
            case 0:
                return NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
            case 1:
                return NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
            case 2:
                return NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
            default:
                return NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
        }
    }

    /**
     * 0 is adaptive, 1 fixed landscape and 2 fixed portrait. Unknown values such as 3 fall back to
     * adaptive.
     */
    private NERtcVideoConfig.NERtcVideoOutputOrientationMode getNERtcVideoOrientationMode(int orientationMode) {
        switch (orientationMode) {
            case 0:
                return NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
            case 1:
                return NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
            case 2:
                return NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
            default:
                return NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
        }
    }

    /**
     * Uses the same table as getVideoFrameRate: 0 and unlisted values such as 25 give the default
     * rate. setLocalVideoConfig uses this one, while screen capture uses getVideoFrameRate.
     */
    private NERtcEncodeConfig.NERtcVideoFrameRate getNERtcVideoFrameRate(int frameRate) {
        switch (frameRate) {
            case 0:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
            case 7:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            case 10:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            case 15:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            case 24:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            case 30:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            default:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        }
    }

    @UniJSMethod
    public void setLocalVideoConfig(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig " + options);
            // All eleven keys go through getInteger and unboxing. If any one is missing, the call
            // throws before anything is applied, and JS receives onError(-1, "setLocalVideoConfig:
            // failed") with no log entry.
            int videoProfile = options.getInteger("maxProfile");
            int frameRate = options.getInteger("frameRate");
            int minFrameRate = options.getInteger("minFrameRate");
            int bitrate = options.getInteger("bitrate");
            int minBitrate = options.getInteger("minBitrate");
            int width = options.getInteger("width");
            int height = options.getInteger("height");
            int cropMode = options.getInteger("cropMode");
            int degradationPreference = options.getInteger("degradationPreference");
            int mirrorMode = options.getInteger("mirrorMode");
            int outputOrientationMode = options.getInteger("orientationMode");

            NERtcVideoConfig neRtcVideoConfig = new NERtcVideoConfig();
            // Profile, bitrates, size and crop mode go to the engine raw. Only frame rate,
            // degradation, mirror and orientation pass through the lookup helpers, which turn
            // unknown numbers into defaults.
            neRtcVideoConfig.videoProfile = videoProfile;
            neRtcVideoConfig.frameRate = getNERtcVideoFrameRate(frameRate);
            neRtcVideoConfig.minFramerate = minFrameRate;
            neRtcVideoConfig.bitrate = bitrate;
            neRtcVideoConfig.minBitrate = minBitrate;
            neRtcVideoConfig.width = width;
            neRtcVideoConfig.height = height;
            neRtcVideoConfig.videoCropMode = cropMode;
            neRtcVideoConfig.degradationPrefer = getNERtcDegradationPreference(degradationPreference);
            neRtcVideoConfig.mirrorMode = getNERtcVideoMirrorMode(mirrorMode);
            neRtcVideoConfig.orientationMode = getNERtcVideoOrientationMode(outputOrientationMode);

            int res = NERtcEx.getInstance().setLocalVideoConfig(neRtcVideoConfig);
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig() ret= " + res);
            sendEvent("onApiCallExecuted", "setLocalVideoConfig", res);
        } catch (Exception e) {
            sendEvent("onError", -1, "setLocalVideoConfig: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void setupLocalVideoCanvas(JSONObject options) {
        // A null options object is reported before the try block, with the "param invalid" message
        // instead of "failed".
        if (options == null) {
            sendEvent("onError", -1, "setupLocalVideoCanvas: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas: " + options.toString());

            boolean isMediaOverlay = options.getBoolean("isMediaOverlay");
            int mirrorMode = options.getInteger("mirrorMode");
            int renderMode = options.getInteger("renderMode");

            // The view is not created here but taken from NERtcVideoViewStore. If none is stored,
            // JS receives onVideoCanvas("local", "video", "") and the engine is never called.
            NERtcVideoView videoView = NERtcVideoViewStore.shareInstance().findLocalView();
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "video", "");
                return;
            } else {
                // MATCH_PARENT for both width and height makes the view fill its parent, centred.
                // Only the local main canvas has its layout reset like this.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                videoView.setLayoutParams(layoutParams);
            }

            // 清空绘图内容
            videoView.clearImage();
            // Render mode goes to setScalingType as the raw int from JS; the overlay flag is set
            // before the view is handed to the engine.
            videoView.setZOrderMediaOverlay(isMediaOverlay);
            // 镜像
            setMirrorMode(videoView, mirrorMode);
            // 渲染模式
            videoView.setScalingType(renderMode);
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() videoView设置各种参数, videoView: " + videoView);
            // Asks the store for the local view again instead of reusing videoView, so the engine
            // gets whatever view the store holds at this moment.
            int res = NERtcEx.getInstance().setupLocalVideoCanvas(NERtcVideoViewStore.shareInstance().findLocalView());
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() ret= " + res);
            sendEvent("onApiCallExecuted", "setupLocalVideoCanvas", res);
        } catch (Exception e) {
            // Exceptions, such as a missing mirrorMode failing to unbox, are not logged. JS sees
            // only onError -1.
            sendEvent("onError", -1, "setupLocalVideoCanvas: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void setupLocalSubStreamVideoCanvas(JSONObject options) {
        if (options == null) {
            sendEvent("onError", -1, "setupLocalSubStreamVideoCanvas: param invalid");
            return;
        }
        try {
            // Follows the same steps as the local main canvas, except the layout is not reset to
            // fill the parent.
            boolean isMediaOverlay = options.getBoolean("isMediaOverlay");
            int mirrorMode = options.getInteger("mirrorMode");
            int renderMode = options.getInteger("renderMode");


            // A missing view is reported as onVideoCanvas("local", "subStreamVideo", ""), and no
            // engine call is made.
            NERtcVideoView videoView = NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas");
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalSubStreamVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "subStreamVideo", "");
                return;
            }

            if (videoView != null) {
                // 清空绘图内容
                videoView.clearImage();
                videoView.setZOrderMediaOverlay(isMediaOverlay);
                // 镜像
                setMirrorMode(videoView, mirrorMode);
                // 渲染模式
                videoView.setScalingType(renderMode);
            }

            // Unlike the main canvas, the view already fetched and configured is the one passed to
            // the engine.
            int res = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(videoView);
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas() 结果: " + res);
            sendEvent("onApiCallExecuted", "setupLocalSubStreamVideoCanvas", res);
        } catch (Exception e) {
            sendEvent("onError", -1, "setupLocalSubStreamVideoCanvas: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void setupRemoteVideoCanvas(JSONObject options) {
        try {
            if (options == null) {
                sendEvent("onError", -1, "setupRemoteVideoCanvas: param invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas params: " + options.toString());

            // The user ID is read as a string. An empty or missing value is rejected with -3319
            // before any view lookup.
            String userId = options.getString("userID");
            boolean isMediaOverlay = options.getBoolean("isMediaOverlay");
            int mirrorMode = options.getInteger("mirrorMode");
            int renderMode = options.getInteger("renderMode");

            if (TextUtils.isEmpty(userId)) {
                sendEvent("onError", -3319, "setupRemoteVideoCanvas: userId invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userID: " + userId);
            NERtcVideoView videoView = NERtcVideoViewStore.shareInstance().findRemoteView(userId);

            // If no view is stored for that ID, JS receives onVideoCanvas("remote", "video",
            // userId) and the engine is not called.
            if (videoView == null) {
                NERtcLogger.i(TAG, "setupRemoteVideoCanvas 找不到远端userID 对应的view，出现了异常");
                sendEvent("onVideoCanvas", "remote", "video", userId);
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas videoView: " + videoView);
            // 清空绘图内容
            videoView.clearImage();
            videoView.setZOrderMediaOverlay(isMediaOverlay);
            // 镜像
            setMirrorMode(videoView, mirrorMode);
            // 渲染模式
            videoView.setScalingType(renderMode);
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userId : " + userId);
            // Long.valueOf parses the decimal text, so "10086" becomes 10086. Non-digit or
            // out-of-range text passes the empty check but throws here, and JS gets onError -1.
            int res = NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, Long.valueOf(userId));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 结果 ret : " + res);
            sendEvent("onApiCallExecuted", "setupRemoteVideoCanvas", res);
        } catch (Exception e) {
            sendEvent("onError", -1, "setupRemoteVideoCanvas: failed");
        }
    }

    @UniJSMethod
    public void setupRemoteSubStreamVideoCanvas(JSONObject options) {
        try {
            if (options == null) {
                NERtcLogger.e(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：param invalid");
                sendEvent("onError", -1, "setupRemoteSubStreamVideoCanvas: param invalid");
                return;
            }

            // Same validation as the remote main canvas: an empty or missing userID gives -3319
            // before the lookup.
            String userId = options.getString("userID");
            boolean isMediaOverlay = options.getBoolean("isMediaOverlay");
            int mirrorMode = options.getInteger("mirrorMode");
            int renderMode = options.getInteger("renderMode");

            if (TextUtils.isEmpty(userId)) {
                NERtcLogger.e(TAG, "setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：userId invalid");
                sendEvent("onError", -3319, "setupRemoteSubStreamVideoCanvas: userId invalid");
                return;
            }

            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：" + userId);

            // Looks in the substream slot of the store. A miss is reported as
            // onVideoCanvas("remote", "subStreamVideo", userId).
            NERtcVideoView videoView = NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(userId);

            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 找不到远端 " + userId + " 对应的view，出现了异常");
                sendEvent("onVideoCanvas", "remote", "subStreamVideo", userId);
                return;
            }

            // 清空绘图内容
            videoView.clearImage();
            videoView.setZOrderMediaOverlay(isMediaOverlay);
            // 镜像
            setMirrorMode(videoView, mirrorMode);
            // 渲染模式
            videoView.setScalingType(renderMode);
            // parseLong gives the same number that Long.valueOf would, and it throws the same way
            // on non-numeric IDs, which the catch turns into onError -1.
            int res = NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(videoView, Long.parseLong(userId));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas() 结果: " + res);
            sendEvent("onApiCallExecuted", "setupRemoteSubStreamVideoCanvas", res);

        } catch (Exception e) {
            sendEvent("onError", -1, "setupRemoteSubStreamVideoCanvas: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void setChannelProfile(int channelProfile) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setChannelProfile channelProfile=" + channelProfile);

            // Failures only print a stack trace, and no onError reaches JS.
            int res = NERtcEx.getInstance().setChannelProfile(channelProfile);
            NERtcLogger.i(TAG, "[uniapp] setChannelProfile result= " + res);
            sendEvent("onApiCallExecuted", "setChannelProfile", res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void setClientRole(int clientRole) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setClientRole role=" + clientRole);

            // Role changes that take effect are reported later by the onClientRoleChange event. An
            // exception here is only printed.
            int res = NERtcEx.getInstance().setClientRole(clientRole);
            NERtcLogger.i(TAG, "[uniapp] setClientRole result= " + res);
            sendEvent("onApiCallExecuted", "setClientRole", res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void setupEngineWithContext(JSONObject options) {
        if (options == null) {
            // Null options are reported with code 1, not the -1 used by every other onError in
            // this module.
            sendEvent("onError", 1, "setupEngineWithContext: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupEngineWithContext params= " + options.toString());

            String appKey = options.getString("appKey");
            String logDir = options.getString("logDir");
            // logLevel uses getIntValue, so a missing key gives 0 instead of throwing. appKey and
            // logDir pass through as null when absent.
            int logLevel = options.getIntValue("logLevel");

            NERtcOption neRtcOption = new NERtcOption();
            neRtcOption.logDir = logDir;
            neRtcOption.logLevel = logLevel;

            Context context = mWXSDKInstance.getContext();
            // The only place neRtcCallbackHandler is handed to the engine, so no engine event
            // reaches JS until this line has run.
            NERtcEx.getInstance().init(context, appKey, neRtcCallbackHandler, neRtcOption);
            // Set straight after init. If setParameters below throws, the catch resets the flag to
            // false even though init already returned.
            mIsInited = true;

            NERtcParameters parameters = new NERtcParameters();
            // A fixed value of 12 is written under "sdk.business.scenario.type" on every setup,
            // and JS has no option to change it here.
            parameters.set(NERtcParameters.Key.createSpecializedKey("sdk.business.scenario.type"), 12);
            NERtcEx.getInstance().setParameters(parameters);

        } catch (Exception e) {
            // On success, no event is sent at all. JS learns only of failures, through onError -1.
            e.printStackTrace();
            mIsInited = false;
            sendEvent("onError", -1, "setupEngineWithContext: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void setParameters(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setParameters params= " + options.toString());

            // Only the two int keys, video_sendonpub_type and record_type, are unboxed here, so a
            // missing one throws and nothing is applied. Boolean and string keys stay boxed and
            // reach parameters.set as null when absent.
            Boolean videoPreferHwEncoder = options.getBoolean("video_prefer_hw_encoder");
            Boolean videoPreferHwDecoder = options.getBoolean("video_prefer_hw_decoder");
            int videoSendOnPubType = options.getInteger("video_sendonpub_type");
            Boolean autoSubscribeAudio = options.getBoolean("auto_subscribe_audio");
            Boolean recordHostEnabled = options.getBoolean("record_host_enabled");
            Boolean recordAudioEnabled = options.getBoolean("record_audio_enabled");
            Boolean recordVideoEnabled = options.getBoolean("record_video_enabled");
            int recordType = options.getInteger("record_type");
            Boolean publishSelfStreamEnabled = options.getBoolean("publish_self_stream_enabled");
            Boolean aecEnable = options.getBoolean("audio_processing_aec_enable");
            Boolean agcEnable = options.getBoolean("audio_processing_agc_enable");
            Boolean nsEnable = options.getBoolean("audio_processing_ns_enable");
            Boolean externalAudioMixEnable = options.getBoolean("audio_processing_external_audiomix_enable");
            Boolean earphone = options.getBoolean("audio_processing_earphone");
            String mediaUrl = options.getString("media_url");
            String quicUrl = options.getString("quic_url");
            Boolean test1v1 = options.getBoolean("test_1v1");
            Boolean isDebugServer = options.getBoolean("is_debug_server");
            Boolean testServerUri = options.getBoolean("key_test_server_uri");
            Boolean autoSubscribeVideo = options.getBoolean("auto_subscribe_video");
            Boolean dropBandwidthEnabled = options.getBoolean("drop_bandwidth_enabled");
            Boolean encryptingAndCompressingLog = options.getBoolean("enable_encrypting_and_compressing_log");

            NERtcParameters parameters = new NERtcParameters();
            parameters.set(NERtcParameters.Key.createSpecializedKey("video_prefer_hw_encoder"), videoPreferHwEncoder);
            parameters.set(NERtcParameters.Key.createSpecializedKey("video_prefer_hw_decoder"), videoPreferHwDecoder);
            parameters.set(NERtcParameters.Key.createSpecializedKey("video_sendonpub_type"), videoSendOnPubType);
            // The JS key auto_subscribe_audio is written under the SDK key
            // key_auto_subscribe_audio, and auto_subscribe_video likewise under
            // key_auto_subscribe_video. All other keys keep their JS names.
            parameters.set(NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_audio"), autoSubscribeAudio);
            parameters.set(NERtcParameters.Key.createSpecializedKey("record_host_enabled"), recordHostEnabled);
            parameters.set(NERtcParameters.Key.createSpecializedKey("record_audio_enabled"), recordAudioEnabled);
            parameters.set(NERtcParameters.Key.createSpecializedKey("record_video_enabled"), recordVideoEnabled);
            parameters.set(NERtcParameters.Key.createSpecializedKey("record_type"), recordType);
            parameters.set(NERtcParameters.Key.createSpecializedKey("publish_self_stream_enabled"), publishSelfStreamEnabled);
            parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_aec_enable"), aecEnable);
            parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_agc_enable"), agcEnable);
            parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_ns_enable"), nsEnable);
            parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_external_audiomix_enable"), externalAudioMixEnable);
            parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_earphone"), earphone);
            parameters.set(NERtcParameters.Key.createSpecializedKey("media_url"), mediaUrl);
            parameters.set(NERtcParameters.Key.createSpecializedKey("quic_url"), quicUrl);
            parameters.set(NERtcParameters.Key.createSpecializedKey("test_1v1"), test1v1);
            parameters.set(NERtcParameters.Key.createSpecializedKey("is_debug_server"), isDebugServer);
            parameters.set(NERtcParameters.Key.createSpecializedKey("key_test_server_uri"), testServerUri);
            parameters.set(NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_video"), autoSubscribeVideo);
            parameters.set(NERtcParameters.Key.createSpecializedKey("drop_bandwidth_enabled"), dropBandwidthEnabled);
            parameters.set(NERtcParameters.Key.createSpecializedKey("enable_encrypting_and_compressing_log"), encryptingAndCompressingLog);
            // All 22 values are applied in one setParameters call. No event is sent on success,
            // and on failure only a stack trace is printed.
            NERtcEx.getInstance().setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod
    public void setAudioProfile(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setAudioProfile() params: " + options.toString());
            // Both keys are unboxed, so a missing profile or scenario throws into the catch.
            int profile = options.getInteger("profile");
            int scenario = options.getInteger("scenario");
            int res = NERtcEx.getInstance().setAudioProfile(profile, scenario);
            NERtcLogger.i(TAG, "setAudioProfile 结果: " + res);
            sendEvent("onApiCallExecuted", "setAudioProfile", res);
        } catch (Exception e) {
            // On failure, JS is told twice: once through onError and once through
            // onApiCallExecuted with -1. Listeners on either event therefore see it, unlike the
            // other wrappers, which send only onError.
            sendEvent("onError", -1, "setAudioProfile: failed");
            sendEvent("onApiCallExecuted", "setAudioProfile", -1);
        }
    }

    @UniJSMethod
    public void setExternalVideoSource(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource " + enable);
        // The boolean goes straight to the engine, and its return code is reported under
        // "setExternalVideoSource".
        int res = NERtcEx.getInstance().setExternalVideoSource(enable);
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource() 结果: " + res);
        sendEvent("onApiCallExecuted", "setExternalVideoSource", res);
    }

    /**
     * Package-private and used by startScreenCapture. 0 and unlisted values, such as 12, give the
     * default rate; 7, 10, 15, 24 and 30 keep their own.
     */
    NERtcEncodeConfig.NERtcVideoFrameRate getVideoFrameRate(int frameRate) {
        switch (frameRate) {
            case 0:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
            case 7:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            case 10:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            case 15:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            case 24:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            case 30:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            default:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        }
    }

    /**
     * 1 gives details; 0 and any other value, such as 2, give motion.
     */
    NERtcScreenConfig.NERtcSubStreamContentPrefer getSubStreamContentPrefer(int contentPreference) {
        switch (contentPreference) {
            case 1:
                return NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
            case 0:
                return NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
            default:
                return NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
        }
    }

    /**
     * 1 gives the low stream; 0 and any other value, such as 2, give the high stream. Only
     * subscribeRemoteVideo uses it.
     */
    private NERtcRemoteVideoStreamType getVideoStreamType(int streamType) {
        switch (streamType) {
            case 1:
                return NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
            case 0:
            default:
                return NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        }
    }

    @UniJSMethod
    public void muteLocalAudio(boolean muted) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio " + muted);
        // JS passes only the flag, and the one-argument engine method is used, so there is no
        // stream choice here.
        int res = NERtcEx.getInstance().muteLocalAudioStream(muted);
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio() 结果: " + res);
        sendEvent("onApiCallExecuted", "muteLocalAudio", res);
    }

    @UniJSMethod
    public void muteLocalVideo(boolean muted) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo " + muted);
        // Like muteLocalAudio, only the flag is passed, and the result is reported under
        // "muteLocalVideo".
        int res = NERtcEx.getInstance().muteLocalVideoStream(muted);
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo() 结果: " + res);
        sendEvent("onApiCallExecuted", "muteLocalVideo", res);
    }

    /**
     * 设置录音设备静音
     */
    @UniJSMethod
    public void setRecordDeviceMute(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() enable: " + enable);
        // The flag is forwarded unchanged, and the return code goes back under
        // "setRecordDeviceMute".
        int res = NERtcEx.getInstance().setRecordDeviceMute(enable);
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() 结果: " + res);
        sendEvent("onApiCallExecuted", "setRecordDeviceMute", res);
    }

    @UniJSMethod
    public void setSpeakerphoneOn(boolean useSpeaker) {
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() enable: " + useSpeaker);
        // true or false is forwarded as given, and the result is reported under
        // "setSpeakerphoneOn".
        int res = NERtcEx.getInstance().setSpeakerphoneOn(useSpeaker);
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() 结果: " + res);
        sendEvent("onApiCallExecuted", "setSpeakerphoneOn", res);
    }

    /**
     * 开启/停止订阅其他视频流
     */
    @UniJSMethod
    public void subscribeRemoteVideo(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  params: " + options.toString());
            // The "subscribe" flag is unboxed inside the try, so a missing key is reported as
            // onError -1 and not thrown to JS.
            boolean enable = options.getBoolean("subscribe");
            // userID is read as a Long. A missing key throws and is reported as
            // onError(-1, "subscribeRemoteVideo: failed").
            long userId = options.getLong("userID");
            int videoStreamType = options.getInteger("streamType");
            // streamType goes through getVideoStreamType, so only 1 asks for the low stream and
            // every other value asks for the high one.
            int res = NERtcEx.getInstance().subscribeRemoteVideoStream(userId, getVideoStreamType(videoStreamType), enable);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  ret: " + res);
            sendEvent("onApiCallExecuted", "subscribeRemoteVideo", res);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteVideo 异常: " + e.getMessage());
            sendEvent("onError", -1, "subscribeRemoteVideo: failed");
        }
    }

    @UniJSMethod
    public void subscribeRemoteSubStreamVideo(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo() params: " + options.toString());
            // Takes no stream type, only the subscribe flag and userID. A missing key is caught
            // and reported as onError -1.
            boolean enable = options.getBoolean("subscribe");
            long userId = options.getLong("userID");
            int res = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(userId, enable);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo()  ret: " + res);
            sendEvent("onApiCallExecuted", "subscribeRemoteSubStreamVideo", res);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteSubStreamVideo 异常: " + e.getMessage());
            sendEvent("onError", -1, "subscribeRemoteSubStreamVideo: failed");
        }
    }

    @UniJSMethod
    public void switchCamera() {
        NERtcLogger.i(TAG, "[uniapp] switchCamera");
        // Takes no argument, and the engine's return code is reported under "switchCamera".
        int res = NERtcEx.getInstance().switchCamera();
        NERtcLogger.i(TAG, "[uniapp] switchCamera() 结果: " + res);
        sendEvent("onApiCallExecuted", "switchCamera", res);
    }

    @UniJSMethod(uiThread = true)
    public void uploadSdkInfo() {
        try {
            // No event is sent either way; an exception is only printed.
            NERtcLogger.i(TAG, "[uniapp] uploadSdkInfo()");
            NERtcEx.getInstance().uploadSdkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void destroyLocalVideoCanvas() {
        try {
            // Passing null detaches the local view from the engine. Nothing here removes the view
            // from NERtcVideoViewStore.
            int res = NERtcEx.getInstance().setupLocalVideoCanvas(null);
            sendEvent("onApiCallExecuted", "destroyLocalVideoCanvas", res);
        } catch (Exception e) {
            sendEvent("onError", -1, "destroyLocalVideoCanvas: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void destroyRemoteVideoCanvas(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() params : " + options);
            // A missing or non-numeric userID makes Long.valueOf throw, and JS receives onError.
            String userId = options.getString("userID");
            // On success, the result is only logged; unlike destroyLocalVideoCanvas, no
            // onApiCallExecuted is sent.
            int res = NERtcEx.getInstance().setupRemoteVideoCanvas(null, Long.valueOf(userId));
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() ret : " + res);
        } catch (Exception e) {
            sendEvent("onError", -1, "destroyRemoteVideoCanvas: failed");
        }
    }

    @UniJSMethod(uiThread = true)
    public void destroyRemoteSubStreamVideoCanvas(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas params : " + options);
            String userId = options.getString("userID");
            // The engine's return value is discarded, so JS hears from this call only when it
            // throws.
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(null, Long.valueOf(userId));
        } catch (Exception e) {
            sendEvent("onError", -1, "destroyRemoteSubStreamVideoCanvas: failed");
        }
    }

    /**
     * 启动 TCP 服务（端口 50001）：客户端的消息以 TCPMessageFromeClient(msg, uuid) 事件到达 JS
     */
    @UniJSMethod
    public void startTCPServer() {
        NERtcLogger.i(TAG, "[uniapp] startTCPServer");
        // Passes this module instance to the shared TCPServer. The call itself reports nothing
        // back to JS.
        TCPServer.shareInstance().start(this);
    }

    /**
     * 回复 uuid 对应的客户端
     */
    @UniJSMethod
    public void sendTCPMessage(JSONObject options) {
        try {
            NERtcLogger.i(TAG, "[uniapp] sendTCPMessage params: " + options);
            // Message and uuid are passed as read, nulls included. Any exception becomes onError
            // -1, and a successful send fires no event.
            TCPServer.shareInstance().sendMessage(options.getString("message"), options.getString("uuid"));
        } catch (Exception e) {
            sendEvent("onError", -1, "sendTCPMessage: failed");
        }
    }

    @UniJSMethod
    public void stopTCPServer() {
        NERtcLogger.i(TAG, "[uniapp] stopTCPServer");
        // Stops the shared server without sending any event to JS.
        TCPServer.shareInstance().stop();
    }

}
