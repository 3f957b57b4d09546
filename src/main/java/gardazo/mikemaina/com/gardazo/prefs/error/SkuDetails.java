/*
 * Parses a product-details JSON string and keeps the raw text and its productId. The other fields
 * are read but not stored.
 */
package gardazo.mikemaina.com.gardazo.prefs.error;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mJson;
    private final String mProductId;

    public SkuDetails(String str, String jsonString) throws JSONException {
        this.mJson = jsonString;
        // Throws JSONException if the text is not a JSON object. optString returns "" when
        // productId is missing.
        JSONObject jo = new JSONObject(mJson);
        mProductId = jo.optString("productId");
        jo.optString("type");
        jo.optString("price");
        jo.optLong("price_amount_micros");
        jo.optString("price_currency_code");
        jo.optString("title");
        jo.optString("description");
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    public String toString() {
        // Prints the raw JSON exactly as it was received.
        return "SkuDetails:" + mJson;
    }
}
