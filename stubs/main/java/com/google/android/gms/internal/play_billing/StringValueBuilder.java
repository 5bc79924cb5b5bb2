// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The builder of a string value.
package com.google.android.gms.internal.play_billing;

public final class StringValueBuilder {
    private String value = "";

    public StringValueBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public StringValue build() {
        return new StringValue(value);
    }
}
