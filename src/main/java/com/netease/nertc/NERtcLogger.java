/*
 * Thin wrappers over the SDK Logging class: d, i and w all log at warning level, while e logs at
 * error level.
 */
package com.netease.nertc;

import com.netease.lava.webrtc.Logging;

public class NERtcLogger {

  public static void d(String tag, String txt) {
    Logging.w(tag, txt);
  }

  public static void i(String tag, String txt) {
    Logging.w(tag, txt);
  }

  public static void w(String tag, String txt) {
    Logging.w(tag, txt);
  }

  public static void e(String tag, String txt) {
    Logging.e(tag, txt);
  }

}
