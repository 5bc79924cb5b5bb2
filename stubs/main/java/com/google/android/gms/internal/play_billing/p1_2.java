// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. A request message of named string values; its wire form is the count, then each name and value.
package com.google.android.gms.internal.play_billing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class p1_2 extends r0_2 {
    final Map<String, String> values;

    p1_2(Map<String, String> values) {
        this.values = values;
    }

    public static n1_2 p() {
        return new n1_2();
    }

    @Override
    public byte[] b() {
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
