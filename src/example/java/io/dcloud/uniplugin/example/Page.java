package io.dcloud.uniplugin.example;

import android.app.Activity;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for one page under Robolectric: the page's Activity and instance, the modules and
 * components that the page loads, and the global events that reach page JS.
 */
public class Page {

    public interface ComponentFactory<C> {
        C create(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data);
    }

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    public final UniSDKInstance instance;

    public Page(BiConsumer<String, Map<String, Object>> pageJs) {
        instance = new UniSDKInstance(activity, (name, params) -> {
            events.add(new Object[]{name, params.get("data")});
            pageJs.accept(name, params);
        });
    }

    public <M extends UniModule> M load(M module) {
        module.mUniSDKInstance = instance;
        module.mWXSDKInstance = instance;
        return module;
    }

    /** Creates a component for a tag with the given attrs, as name and value pairs, and its view. */
    public <C extends UniComponent<NERtcVideoView>> C tag(ComponentFactory<C> factory, String... attrs) {
        AbsAttr absAttr = new AbsAttr();
        for (int i = 0; i < attrs.length; i += 2) {
            absAttr.put(attrs[i], attrs[i + 1]);
        }
        C component = factory.create(instance, new AbsVContainer(), new AbsComponentData(absAttr));
        component.createView();
        return component;
    }

    /** Answers the Activity that the page started for a result, and hands the result to the module. */
    public ShadowActivity.IntentForResult answer(UniModule module, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        module.onActivityResult(started.requestCode, resultCode, started.intent);
        return started;
    }

    /** The arguments of the last global event of this name, or null. */
    @SuppressWarnings("unchecked")
    public List<Object> last(String name) {
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i)[0].equals(name)) {
                    return (List<Object>) events.get(i)[1];
                }
            }
        }
        return null;
    }
}
