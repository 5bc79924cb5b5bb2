/*
 * Builds the NamedValues message that labels a billing request with four string entries: the
 * calling app's package name, the given library version, the given API name and the device's SDK
 * level. Each value is wrapped in its own StringValue and put with its key as the second argument,
 * so every entry has the same shape.
 */
package metadata;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.internal.play_billing.NamedValues;
import com.google.android.gms.internal.play_billing.NamedValuesBuilder;
import com.google.android.gms.internal.play_billing.RequestMessage;
import com.google.android.gms.internal.play_billing.StringValue;

/** Describes who sends a request: the app, the library version, the API and the device level. */
public final class RequestMetadataFactory {
    private RequestMetadataFactory() {}

    public static RequestMessage createRequestMetadata(Context context, String libraryVersion, String apiName) {
        NamedValuesBuilder metadata = NamedValues.newBuilder();
        metadata.put(StringValue.newBuilder().setValue(context.getPackageName()).build(), "PACKAGE_NAME");
        metadata.put(StringValue.newBuilder().setValue(libraryVersion).build(), "LIBRARY_VERSION");
        metadata.put(StringValue.newBuilder().setValue(apiName).build(), "API_NAME");
        // SDK_INT is an int, so it is turned into decimal text (34 becomes "34") to fit a
        // StringValue like the other entries.
        metadata.put(StringValue.newBuilder().setValue(String.valueOf(Build.VERSION.SDK_INT)).build(), "SDK_INT");
        return metadata.build();
    }
}
