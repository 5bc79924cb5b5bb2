package tuples;

/** The outcome of a product-details query: code, message, details and unfetched products. */
public final class ProductDetailsAccumulator {
    public final int responseCode;
    public final Object debugMessage;
    public final Object productDetailsList;
    public final Object unfetchedProducts;

    public ProductDetailsAccumulator(int responseCode, Object debugMessage, Object productDetailsList, Object unfetchedProducts) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.productDetailsList = productDetailsList;
        this.unfetchedProducts = unfetchedProducts;
    }
}
