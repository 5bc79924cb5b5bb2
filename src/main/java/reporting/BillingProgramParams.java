/*
 * Immutable holder of the single billing-program number a reporting-details query asks about.
 */
package reporting;

/** Asks for the reporting details of one billing program. */
public final class BillingProgramParams {
    public final int billingProgram;

    public BillingProgramParams(int billingProgram) {
        this.billingProgram = billingProgram;
    }
}
