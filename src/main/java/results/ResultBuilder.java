/*
 * Mutable builder: set the fields, then call build(). The code starts at 0 and the message starts
 * empty rather than null.
 */
package results;

import app.billing.BillingResponse;
import app.billing.BillingResult;

/** Builds a BillingResult from a response code and a debug message. */
public final class ResultBuilder {
    public int responseCode;
    public String debugMessage = "";

    public BillingResult build() {
        return BillingResponse.newResult(responseCode, debugMessage);
    }
}
