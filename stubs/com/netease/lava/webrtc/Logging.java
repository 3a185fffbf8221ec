// Stand-in for part of the NERtc SDK (not served by any registry): the engine's log, written
// through android.util.Log.
package com.netease.lava.webrtc;

import android.util.Log;

public class Logging {

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
