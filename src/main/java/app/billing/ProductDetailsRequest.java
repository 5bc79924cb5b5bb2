/*
 * Carries the product list for one query; the list is kept as given, not copied.
 */
package app.billing;

import java.util.List;

/** A product-details query. */
public final class ProductDetailsRequest {
    public final List<ProductDetailsItem> productList;

    public ProductDetailsRequest(List<ProductDetailsItem> productList) {
        this.productList = productList;
    }
}
