// Stand-in for Google Analytics' HitBuilders: a screen-view hit is a map of its parameters
// (none here, as hits go nowhere).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
