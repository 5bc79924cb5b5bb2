/*
 * Passes positive reasons through unchanged and maps every other value to UNKNOWN_REASON.
 */
package codes;

/** Maps the service's error reasons to the reasons that the client logs. */
public final class ReasonCodes {
    /** The reason logged when the service gives none that the client knows. */
    public static final int UNKNOWN_REASON = 23;

    private ReasonCodes() {}

    public static int toReasonCode(int serviceReason) {
        // For example, 5 stays 5, while 0 and -4 both become 23.
        return serviceReason > 0 ? serviceReason : UNKNOWN_REASON;
    }
}
