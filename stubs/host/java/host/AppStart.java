// The start, written for this project: launches MainActivity under Robolectric from a notification
// tap whose extras come from -Dtap="key=value,key=value", lets the main thread run until the push
// token has reached the Rust core stand-in, and prints what that stand-in received.
// Run: mvn -q test -Dtest=AppStart -Dtap="title=Hello,body=World"
package host;

import android.content.Intent;

import com.evbetra.mobile.PushPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "0:" + System.currentTimeMillis());
        for (String pair : System.getProperty("tap", "").split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) tap.putExtra(pair.substring(0, equals), pair.substring(equals + 1));
        }
        Host.launch(tap);
        Host.runMainUntil(() -> PushPlugin.getToken() != null);
        System.out.println("push token: " + PushPlugin.getToken());
    }
}
