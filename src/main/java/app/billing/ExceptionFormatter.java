/*
 * Builds the text that PlayBillingClient and ResultCallbackStub log for failures. An exception is
 * rendered through its toString, and an error event becomes one line of space-separated key=value
 * fields.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.BroadcastAction;

/** Formats exceptions and logged error events of the billing client. */
public final class ExceptionFormatter {
    private ExceptionFormatter() {}

    /** The exception's class and message, or null without an exception. */
    public static String describe(Exception exception) {
        // A null exception gives null, which errorEvent then treats as no details.
        return exception == null ? null : exception.toString();
    }

    /** One logged error event: its reason, the operation, the result and any details. */
    public static String errorEvent(int reason, int operation, BillingResult result, String details, BroadcastAction action) {
        // For example, reason 3, operation 37, SERVICE_TIMEOUT and null details give "error
        // reason=3 operation=37 code=-3 message=Timeout communicating with service. action="
        // followed by the action. The result must not be null.
        return "error reason=" + reason + " operation=" + operation + " code=" + result.responseCode
                + " message=" + result.debugMessage + (details == null ? "" : " details=" + details)
                + " action=" + action;
    }
}
