// Stand-in for Firebase Cloud Messaging, written for this project; not Firebase's code.
package messaging;

import java.util.Map;

/** A received message with its data payload. */
public final class IncomingMessage {
    private final Map<String, String> data;

    public IncomingMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
