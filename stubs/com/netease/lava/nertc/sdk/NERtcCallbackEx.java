// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): every engine callback that the module overrides.
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public interface NERtcCallbackEx {

    void onApiCallExecuted(String func, int error, String msg);

    void onAudioDeviceChanged(int device);

    void onAudioDeviceStateChange(int deviceType, int deviceState);

    void onAudioEffectFinished(int effectId);

    void onAudioEffectTimestampUpdate(long effectId, long timeStampMS);

    void onAudioMixingStateChanged(int reason);

    void onAudioMixingTimestampUpdate(long timeStampMS);

    void onAudioRecording(int code, String filePath);

    void onCameraExposureChanged(Rect rect);

    void onCameraFocusChanged(Rect rect);

    void onClientRoleChange(int oldRole, int newRole);

    void onConnectionStateChanged(int state, int reason);

    void onConnectionTypeChanged(int type);

    void onDisconnect(int reason);

    void onError(int error);

    void onFirstAudioDataReceived(long userId);

    void onFirstAudioFrameDecoded(long userId);

    void onFirstVideoDataReceived(NERtcVideoStreamType type, long userId);

    void onFirstVideoDataReceived(long userId);

    void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long userId, int width, int height);

    void onFirstVideoFrameDecoded(long userId, int width, int height);

    void onJoinChannel(int res, long channelId, long elapsed, long uid);

    void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult);

    void onLastmileQuality(int quality);

    void onLeaveChannel(int reason);

    void onLiveStreamState(String taskId, String pushUrl, int pushState);

    void onLocalAudioVolumeIndication(int volume);

    void onLocalAudioVolumeIndication(int volume, boolean vad);

    void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType type);

    void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state);

    void onMediaRelayReceiveEvent(int event, int code, String channelName);

    void onMediaRelayStatesChange(int state, String channelName);

    void onMediaRightChange(boolean b, boolean b1);

    void onPermissionKeyWillExpire();

    void onReJoinChannel(int result, long uid);

    void onReconnectingStart();

    void onRecvSEIMsg(long userId, String message);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume);

    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fallback, NERtcVideoStreamType type);

    void onUpdatePermissionKey(String s, int i, int i1);

    void onUserAudioMute(long uid, boolean muted);

    void onUserAudioStart(long uid);

    void onUserAudioStop(long uid);

    void onUserDataBufferedAmountChanged(long uid, long preBufferedAmount);

    void onUserDataReceiveMessage(long uid, ByteBuffer data, long size);

    void onUserDataStart(long uid);

    void onUserDataStateChanged(long uid);

    void onUserDataStop(long uid);

    void onUserJoined(long userId);

    void onUserJoined(long userId, NERtcUserJoinExtraInfo extraInfo);

    void onUserLeave(long userId, int reason);

    void onUserLeave(long userId, int reason, NERtcUserLeaveExtraInfo extraInfo);

    void onUserSubStreamAudioMute(long uid, boolean muted);

    void onUserSubStreamAudioStart(long uid);

    void onUserSubStreamAudioStop(long uid);

    void onUserSubStreamVideoStart(long uid, int maxProfile);

    void onUserSubStreamVideoStop(long uid);

    void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted);

    void onUserVideoMute(long uid, boolean muted);

    void onUserVideoProfileUpdate(long uid, int maxProfile);

    void onUserVideoStart(long uid, int maxProfile);

    void onUserVideoStop(long uid);

    void onVideoDeviceStageChange(int state);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onWarning(int error);
}
