// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The builder of a message of named string values.
package com.google.android.gms.internal.play_billing;

import java.util.LinkedHashMap;
import java.util.Map;

public final class n1_2 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public n1_2 e(A1_2 value, String name) {
        values.put(name, value.value);
        return this;
    }

    public r0_2 a() {
        return new p1_2(new LinkedHashMap<>(values));
    }
}
