// Stand-in for the uni-app host (not served by any registry): what the page says of a component.
package io.dcloud.feature.uniapp.ui.action;

import io.dcloud.feature.uniapp.dom.AbsAttr;

public class AbsComponentData {

    private final AbsAttr mAttrs;

    public AbsComponentData(AbsAttr attrs) {
        mAttrs = attrs;
    }

    public AbsAttr getAttrs() {
        return mAttrs;
    }
}
