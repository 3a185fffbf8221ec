// Stand-in for OPPO's push client (a push service; not served by any registry, not rebuilt). After
// init, a register call with a non-empty key and secret gets a registration id derived from the app
// and the key; otherwise it gets an error code and no id.
package com.heytap.msp.push;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {

    public static final int CODE_SUCCESS = 0;
    /** The answer to a register call before init. */
    public static final int ERR_NOT_INITIALIZED = -1;
    /** The answer to a register call with no app key or secret. */
    public static final int ERR_INVALID_APP = -2;

    public interface RegisterCallback {
        void onRegister(int responseCode, String registerId);
    }

    private static boolean sInited;

    public static void init(Context context, boolean debug) {
        sInited = context != null;
    }

    public static void register(Context context, String appKey, String appSecret, RegisterCallback callback) {
        if (!sInited) {
            callback.onRegister(ERR_NOT_INITIALIZED, null);
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(ERR_INVALID_APP, null);
        } else {
            String seed = context.getPackageName() + "/" + appKey;
            callback.onRegister(CODE_SUCCESS, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        }
    }
}
