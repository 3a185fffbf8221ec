// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): the result of a last-mile network probe.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
}
