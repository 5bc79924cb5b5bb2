// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The builder of a string value.
package com.google.android.gms.internal.play_billing;

public final class z1_2 {
    private String value = "";

    public z1_2 e(String value) {
        this.value = value;
        return this;
    }

    public r0_2 a() {
        return new A1_2(value);
    }
}
