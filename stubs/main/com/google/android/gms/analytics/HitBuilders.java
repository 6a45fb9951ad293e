// Stand-in for Google Analytics' hit builders, which no registry here serves.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    public static class TimingBuilder {
        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        /**
         * Keys are plain field names here, unlike the library, which uses measurement-protocol
         * timing keys.
         */
        public TimingBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            hit.put("value", Long.toString(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            hit.put("variable", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }
}
