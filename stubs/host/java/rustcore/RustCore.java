// Stand-in for the app's Rust core, written for this project: under Robolectric these shadows bind
// the native methods that the Rust library would register, print what the Rust side receives and
// keep it for the tests. Listed in src/test/resources/robolectric.properties.
package rustcore;

import com.evbetra.mobile.PushPlugin;
import com.evbetra.mobile.Rust;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class RustCore {
    /** Each call as its method name followed by its arguments. */
    public static final List<List<String>> received = new ArrayList<>();

    private RustCore() {}

    static synchronized void receive(String... call) {
        System.out.println("rust core <- " + call[0] + Arrays.asList(call).subList(1, call.length));
        received.add(Arrays.asList(call));
    }

    /** The arguments of the latest call to the given method, or null. */
    public static synchronized List<String> last(String method) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).get(0).equals(method)) return received.get(i).subList(1, received.get(i).size());
        }
        return null;
    }

    @Implements(Rust.class)
    public static final class ShadowRust {
        @Implementation
        protected static void ipc(String webViewId, String url, String message) {
            receive("ipc", webViewId, url, message);
        }
    }

    @Implements(PushPlugin.class)
    public static final class ShadowPushPlugin {
        @Implementation
        protected void nativeOnNewToken(String token) {
            receive("nativeOnNewToken", token);
        }

        @Implementation
        protected void nativeOnNotificationOpened(String dataJson) {
            receive("nativeOnNotificationOpened", dataJson);
        }
    }
}
