// Stand-in for the uni-app host (not served by any registry): a JS callback handed to a module.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);
}
