// Stand-in for the uni-app host (not served by any registry): the attrs of a tag in the page.
package io.dcloud.feature.uniapp.dom;

import java.util.HashMap;

public class AbsAttr extends HashMap<String, Object> {
}
