// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// A request message of named string values; its wire form is the count, then each name and value.
package com.google.android.gms.internal.play_billing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NamedValues extends RequestMessage {
    final Map<String, String> values;

    NamedValues(Map<String, String> values) {
        this.values = values;
    }

    public static NamedValuesBuilder newBuilder() {
        return new NamedValuesBuilder();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Reads the values back from the wire form. */
    public static Map<String, String> parse(byte[] wire) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire));
        Map<String, String> values = new LinkedHashMap<>();
        for (int count = in.readInt(); count > 0; count--) {
            values.put(in.readUTF(), in.readUTF());
        }
        return values;
    }
}
