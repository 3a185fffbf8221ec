package com.netease.nimlib.mixpush.model;

/**
 * The push state of a login: the push type that the app suggests, whether push is enabled, and the
 * device token once the vendor push has answered (null when it has none).
 */
public class MixPushState {

    public final int suggestPushType;
    public final boolean enable;
    public String token;

    public MixPushState(int suggestPushType, boolean enable, String token) {
        this.suggestPushType = suggestPushType;
        this.enable = enable;
        this.token = token;
    }
}
