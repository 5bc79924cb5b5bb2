/*
 * Parses the JSON for a product that the service returned no details for: its id, type and integer
 * status code.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A product that the service did not return details for, with its status. */
public final class UnfetchedProduct {
    public final String productId;
    public final String productType;
    public final int statusCode;

    /**
     * All three keys must be present and statusCode must convert to an int, or a JSONException is
     * thrown.
     */
    public UnfetchedProduct(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.productId = object.getString("productId");
        this.productType = object.getString("type");
        this.statusCode = object.getInt("statusCode");
    }

    @Override
    public String toString() {
        return "UnfetchedProduct{productId=" + productId + ", type=" + productType + ", statusCode=" + statusCode + "}";
    }
}
