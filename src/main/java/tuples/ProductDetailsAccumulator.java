/*
 * Immutable holder of a product-details query's outcome: the response code and debug message, the
 * fetched details and the products that were not fetched. The lists are stored as the references
 * given, without copying or typing.
 */
package tuples;

import java.util.List;

/** The outcome of a product-details query: code, message, details and unfetched products. */
public final class ProductDetailsAccumulator {
    public final int responseCode;
    public final String debugMessage;
    public final List<?> productDetailsList;
    public final List<?> unfetchedProducts;

    public ProductDetailsAccumulator(int responseCode, String debugMessage, List<?> productDetailsList, List<?> unfetchedProducts) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.productDetailsList = productDetailsList;
        this.unfetchedProducts = unfetchedProducts;
    }
}
