/*
 * Holds the list of product details that a query returned.
 */
package app.billing;

import java.util.List;

/** The details that a product-details query gave. */
public final class ProductDetailsResult {
    public final List<ProductDetails> productDetailsList;

    /**
     * The list arrives untyped and is cast without checking its elements; PlayBillingClient's
     * timeout path passes ImmutableList.EMPTY.
     */
    @SuppressWarnings("unchecked")
    public ProductDetailsResult(List<?> productDetailsList) {
        this.productDetailsList = (List<ProductDetails>) productDetailsList;
    }
}
