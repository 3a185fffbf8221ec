// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): the engine's render view. It keeps its mirror, scaling
// type and cleared state; nothing is drawn.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.SurfaceView;

public class NERtcVideoView extends SurfaceView {

    public boolean mirror;
    public int scalingType;
    public boolean cleared;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    public void clearImage() {
        cleared = true;
    }
}
