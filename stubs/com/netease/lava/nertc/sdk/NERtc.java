// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): the engine as the view components reach it. The one engine
// is NERtcEx.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public abstract class NERtc {

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract int setupLocalVideoCanvas(NERtcVideoView view);
}
