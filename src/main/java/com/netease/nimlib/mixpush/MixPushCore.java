package com.netease.nimlib.mixpush;

import com.heytap.msp.push.HeytapPushManager;
import com.netease.nimlib.mixpush.model.MixPushState;
import com.netease.nimlib.mixpush.model.UniCache;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Gets this device's push token after login. The vendor push set up here is OPPO's: afterLogin
 * registers there with the config's OPPO key and secret, keeps the answer in the state (null when
 * the push service gives no token) and commits it once to the callback that setCallBack gives,
 * whichever of the two comes first.
 */
public class MixPushCore {

    private static MixPushState sState;
    private static boolean sAnswered;
    private static CommitCallback sCallback;

    public static void afterLogin(MixPushState state, MixPushConfig config) {
        synchronized (MixPushCore.class) {
            sState = state;
            sAnswered = false;
            sCallback = null;
        }
        HeytapPushManager.register(UniCache.getContext(), config.oppoAppKey, config.oppoAppSecret,
                (responseCode, registerId) -> answer(state, responseCode == HeytapPushManager.CODE_SUCCESS ? registerId : null));
    }

    public static synchronized void setCallBack(CommitCallback callback) {
        sCallback = callback;
        commit();
    }

    private static synchronized void answer(MixPushState state, String token) {
        state.token = token;
        sAnswered = true;
        commit();
    }

    private static void commit() {
        if (sAnswered && sCallback != null) {
            CommitCallback callback = sCallback;
            sCallback = null;
            callback.onCommit(sState.token);
        }
    }
}
