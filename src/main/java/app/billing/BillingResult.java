/*
 * Immutable pair of a response code and a debug message that every billing callback receives.
 */
package app.billing;

import results.ResultBuilder;

/** The outcome of a billing request: Play's response code and a debug message. */
public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    /**
     * Package-private, so code in other packages gets its results from BillingResponse.
     */
    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public static ResultBuilder newBuilder() {
        return new ResultBuilder();
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
