/*
 * Parses one product's JSON as the service sent it. It keeps the raw string, which
 * BillingPlugin.queryProducts re-emits, and pulls out productId and type.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, as the service sent them in JSON. */
public final class ProductDetails {
    public final String originalJson;
    public final String productId;
    public final String productType;

    /**
     * Both keys are required: getString throws JSONException when either is missing, so no partly
     * filled instance is built.
     */
    public ProductDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.originalJson = json;
        this.productId = object.getString("productId");
        this.productType = object.getString("type");
    }

    @Override
    public String toString() {
        return "ProductDetails{" + originalJson + "}";
    }
}
