/*
 * Holds the integer response codes that the billing code compares against, plus a fixed set of
 * shared BillingResult instances. Each instance pairs one of those codes with a debug message. The
 * timeout paths, the Binder stubs and BillingPlugin hand these instances or their codes straight
 * to callers.
 */
package app.billing;

/** Play's public response codes, with the results that the client reports. */
public final class BillingResponse {
    public static final int OK = 0;
    public static final int ERROR = 6;
    /**
     * Several results below share one code: ERROR backs five of them and
     * FEATURE_NOT_SUPPORTED_CODE three, so only debugMessage tells them apart.
     */
    public static final int SERVICE_DISCONNECTED_CODE = -1;
    public static final int FEATURE_NOT_SUPPORTED_CODE = -2;
    public static final int SERVICE_TIMEOUT_CODE = -3;

    public static final BillingResult SERVICE_DISCONNECTED = newResult(SERVICE_DISCONNECTED_CODE, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = newResult(SERVICE_TIMEOUT_CODE, "Timeout communicating with service.");
    public static final BillingResult SERVICE_ERROR = newResult(ERROR, "An error occurred talking to the service.");
    public static final BillingResult INTERNAL_ERROR = newResult(ERROR, "An internal error occurred.");
    public static final BillingResult EMPTY_RESPONSE = newResult(ERROR, "Service returned an empty response.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = newResult(FEATURE_NOT_SUPPORTED_CODE, "Client does not support the feature.");
    public static final BillingResult BILLING_PROGRAM_NOT_SUPPORTED = newResult(FEATURE_NOT_SUPPORTED_CODE, "Billing program is not supported.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = newResult(FEATURE_NOT_SUPPORTED_CODE, "Querying product details is not supported.");

    private BillingResponse() {}

    /**
     * This is the only way to build a result outside app.billing, because BillingResult's
     * constructor is package-private. ExternalOfferBinder and ResultCallbackStub use it to wrap
     * the service's own code and message.
     */
    public static BillingResult newResult(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
