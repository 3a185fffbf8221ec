// Stand-in for part of the NIM SDK (a push client; not served by any registry, not rebuilt): it
// keeps the push config that it is started with.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {

    private static MixPushConfig sConfig;

    public static void initPush(MixPushConfig config) {
        sConfig = config;
    }
}
