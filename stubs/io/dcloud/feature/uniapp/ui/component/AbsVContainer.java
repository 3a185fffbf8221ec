// Stand-in for the uni-app host (not served by any registry): a component's parent container.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
