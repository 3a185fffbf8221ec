// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): where the engine sends its stats reports.
package com.netease.lava.nertc.sdk.stats;

public interface NERtcStatsObserver {

    void onLocalAudioStats(NERtcAudioSendStats stats);

    void onLocalVideoStats(NERtcVideoSendStats stats);

    void onNetworkQuality(NERtcNetworkQualityInfo[] qualityInfos);

    void onRemoteAudioStats(NERtcAudioRecvStats[] stats);

    void onRemoteVideoStats(NERtcVideoRecvStats[] stats);

    void onRtcStats(NERtcStats stats);
}
