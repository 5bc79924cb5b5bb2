// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// A string value of a request message.
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class StringValue extends RequestMessage {
    final String value;

    StringValue(String value) {
        this.value = value;
    }

    public static StringValueBuilder newBuilder() {
        return new StringValueBuilder();
    }

    @Override
    public byte[] toByteArray() {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
