// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): the options given to the engine at init.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
    public int logLevel;
}
