// Stand-in for the uni-app host (not served by any registry): the base of a native component. The
// host calls createView, which asks the component for its view and then tells it that the view is
// ready; destroy is called when the tag leaves the page.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {

    protected final UniSDKInstance mUniSDKInstance;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mUniSDKInstance = instance;
    }

    public T createView() {
        mHost = initComponentHostView(mUniSDKInstance.getContext());
        onHostViewInitialized(mHost);
        return mHost;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return mHost;
    }

    public void destroy() {
        mHost = null;
    }
}
