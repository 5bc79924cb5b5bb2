/*
 * Callback for PlayBillingClient.queryProductDetails; the timeout path calls it with
 * SERVICE_TIMEOUT and an empty list.
 */
package com.evbetra.mobile;

import app.billing.BillingResult;
import app.billing.ProductDetailsResult;

/** Receives the answer to a product-details query. */
public interface ProductDetailsListener {
    void onProductDetails(BillingResult result, ProductDetailsResult details);
}
