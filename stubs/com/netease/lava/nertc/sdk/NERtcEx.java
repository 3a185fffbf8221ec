// Stand-in for the NERtc SDK's engine (an RTC engine with its camera, microphone, renderer and media
// server; not served by any registry, not rebuilt). It keeps what each call gave it in `kept`,
// under the call's name (with "/" and the user or stream that the call names, where it names one),
// answers 0 after init, and plays the channel's local side through the callback it holds. The
// example and tests play the remote side through `callback` and `statsObserver`.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NERtcEx extends NERtc {

    /** The answer to any call before init or after release. */
    public static final int ERR_UNINITIALIZED = 30005;
    /** The answer to a join with no channel name. */
    public static final int ERR_INVALID_PARAM = 30003;
    /** The answer to a join while already in a channel. */
    public static final int ERR_ALREADY_JOINED = 30006;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    private static final NERtcEx sInstance = new NERtcEx();

    /**
     * A record of calls that tests read; the SDK's engine exposes no such map.
     */
    public final Map<String, Object> kept = new HashMap<>();
    public NERtcCallbackEx callback;
    public NERtcStatsObserver statsObserver;
    private boolean mInited;
    private boolean mJoined;

    public static NERtcEx getInstance() {
        return sInstance;
    }

    private int keep(String call, Object... args) {
        if (!mInited) {
            return ERR_UNINITIALIZED;
        }
        kept.put(call, args.length == 1 ? args[0] : Arrays.asList(args));
        return 0;
    }

    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        if (context == null || TextUtils.isEmpty(appKey) || callback == null) {
            throw new IllegalArgumentException("init needs a context, an app key and a callback");
        }
        this.callback = callback;
        mInited = true;
        keep("init", appKey, option);
    }

    public void release() {
        mInited = false;
        mJoined = false;
        callback = null;
        statsObserver = null;
        kept.clear();
    }

    @SuppressWarnings("unchecked")
    public int setParameters(NERtcParameters parameters) {
        if (!mInited) {
            return ERR_UNINITIALIZED;
        }
        ((Map<String, Object>) kept.computeIfAbsent("setParameters", k -> new HashMap<String, Object>())).putAll(parameters.values);
        return 0;
    }

    public int joinChannel(String token, String channelName, long uid) {
        if (!mInited) {
            return ERR_UNINITIALIZED;
        }
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_PARAM;
        }
        if (mJoined) {
            return ERR_ALREADY_JOINED;
        }
        long start = System.currentTimeMillis();
        keep("joinChannel", token, channelName, uid);
        mJoined = true;
        // Reports the join synchronously, before joinChannel returns, with a channel id made from
        // the name's hash, unlike the SDK, whose engine reports the join later after reaching its
        // server and gets the id from it.
        callback.onJoinChannel(0, channelName.hashCode() & 0xffffffffL, System.currentTimeMillis() - start, uid);
        return 0;
    }

    public int leaveChannel() {
        if (!mInited) {
            return ERR_UNINITIALIZED;
        }
        mJoined = false;
        callback.onLeaveChannel(0);
        return 0;
    }

    public int getConnectionState() {
        return mJoined ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    public void setStatsObserver(NERtcStatsObserver observer) {
        statsObserver = observer;
    }

    public void uploadSdkInfo() {
        keep("uploadSdkInfo", true);
    }

    public int adjustChannelPlaybackSignalVolume(int volume) {
        return keep("adjustChannelPlaybackSignalVolume", volume);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return keep("adjustRecordingSignalVolume", volume);
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return keep("adjustUserPlaybackSignalVolume/" + uid, volume);
    }

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        return keep("enableAudioVolumeIndication", enable, interval, enableVad);
    }

    public int enableEarback(boolean enable, int volume) {
        return keep("enableEarback", enable, volume);
    }

    public int setEarbackVolume(int volume) {
        return keep("setEarbackVolume", volume);
    }

    public int enableLocalAudio(boolean enable) {
        return keep("enableLocalAudio", enable);
    }

    public int muteLocalAudioStream(boolean muted) {
        return keep("muteLocalAudioStream", muted);
    }

    public int setRecordDeviceMute(boolean muted) {
        return keep("setRecordDeviceMute", muted);
    }

    public int setSpeakerphoneOn(boolean on) {
        return keep("setSpeakerphoneOn", on);
    }

    public int setAudioProfile(int profile, int scenario) {
        return keep("setAudioProfile", profile, scenario);
    }

    public int setChannelProfile(int channelProfile) {
        return keep("setChannelProfile", channelProfile);
    }

    public int setClientRole(int role) {
        return keep("setClientRole", role);
    }

    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable) {
        return keep("enableLocalVideo/" + streamType, enable);
    }

    public int muteLocalVideoStream(boolean muted) {
        return keep("muteLocalVideoStream", muted);
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        return keep("setLocalVideoConfig", config);
    }

    public int startVideoPreview(NERtcVideoStreamType streamType) {
        return keep("videoPreview/" + streamType, true);
    }

    public int stopVideoPreview(NERtcVideoStreamType streamType) {
        return keep("videoPreview/" + streamType, false);
    }

    public int switchCamera() {
        // Flips a kept flag; no camera is switched.
        return keep("switchCamera", !Boolean.TRUE.equals(kept.get("switchCamera")));
    }

    public int setExternalVideoSource(boolean enable) {
        return keep("setExternalVideoSource", enable);
    }

    public int enableMediaPub(int mediaType, boolean enable) {
        return keep("enableMediaPub/" + mediaType, enable);
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent intent, MediaProjection.Callback callback) {
        // The intent and projection callback are ignored and no capture starts, whereas the SDK
        // uses the intent to obtain the screen projection.
        return keep("screenCapture", config);
    }

    public void stopScreenCapture() {
        keep("screenCapture", (Object) null);
    }

    @Override
    public int setupLocalVideoCanvas(NERtcVideoView view) {
        // Only records the view; nothing is rendered into it.
        return keep("setupLocalVideoCanvas", view);
    }

    public int setupLocalSubStreamVideoCanvas(NERtcVideoView view) {
        return keep("setupLocalSubStreamVideoCanvas", view);
    }

    public int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        return keep("setupRemoteVideoCanvas/" + uid, view);
    }

    public int setupRemoteSubStreamVideoCanvas(NERtcVideoView view, long uid) {
        return keep("setupRemoteSubStreamVideoCanvas/" + uid, view);
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return keep("subscribeRemoteVideoStream/" + uid, streamType, subscribe);
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return keep("subscribeRemoteSubStreamVideo/" + uid, subscribe);
    }
}
