// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The builder of a message of named string values.
package com.google.android.gms.internal.play_billing;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NamedValuesBuilder {
    private final Map<String, String> values = new LinkedHashMap<>();

    public NamedValuesBuilder put(StringValue value, String name) {
        values.put(name, value.value);
        return this;
    }

    public NamedValues build() {
        return new NamedValues(new LinkedHashMap<>(values));
    }
}
