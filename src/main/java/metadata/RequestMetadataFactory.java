package metadata;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.internal.play_billing.A1_2;
import com.google.android.gms.internal.play_billing.n1_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.r0_2;

/** Describes who sends a request: the app, the library version, the API and the device level. */
public final class RequestMetadataFactory {
    private RequestMetadataFactory() {}

    public static r0_2 createRequestMetadata(Context context, String libraryVersion, String apiName) {
        n1_2 metadata = p1_2.p();
        metadata.e((A1_2) A1_2.p().e(context.getPackageName()).a(), "PACKAGE_NAME");
        metadata.e((A1_2) A1_2.p().e(libraryVersion).a(), "LIBRARY_VERSION");
        metadata.e((A1_2) A1_2.p().e(apiName).a(), "API_NAME");
        metadata.e((A1_2) A1_2.p().e(String.valueOf(Build.VERSION.SDK_INT)).a(), "SDK_INT");
        return metadata.a();
    }
}
