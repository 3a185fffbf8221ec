// Stand-in for the uni-app host (not served by any registry): the page instance. It wraps the
// page's Context and hands every global event to whoever plays page JS.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class UniSDKInstance {

    private final Context mContext;
    private final BiConsumer<String, Map<String, Object>> mPageJs;
    private boolean mDestroyed;

    public UniSDKInstance(Context context, BiConsumer<String, Map<String, Object>> pageJs) {
        mContext = context;
        mPageJs = pageJs;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mPageJs.accept(eventName, params);
    }
}
