/*
 * Names one product to query by id and type; BillingPlugin.queryProducts builds one for each id,
 * all with type "subs".
 */
package app.billing;

/** One product asked for in a product-details query. */
public final class ProductDetailsItem {
    public final String productId;
    public final String productType;

    public ProductDetailsItem(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
