// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. A string value of a request message.
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class A1_2 extends r0_2 {
    final String value;

    A1_2(String value) {
        this.value = value;
    }

    public static z1_2 p() {
        return new z1_2();
    }

    @Override
    public byte[] b() {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
