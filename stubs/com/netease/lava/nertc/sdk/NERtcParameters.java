// Stand-in for part of the NERtc SDK (an RTC engine with its device, renderer and media server; not
// served by any registry, not rebuilt): private engine parameters, set by key.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {

    public static class Key {
        final String name;

        private Key(String name) {
            this.name = name;
        }

        public static Key createSpecializedKey(String name) {
            return new Key(name);
        }
    }

    final Map<String, Object> values = new HashMap<>();

    public void set(Key key, Object value) {
        values.put(key.name, value);
    }
}
