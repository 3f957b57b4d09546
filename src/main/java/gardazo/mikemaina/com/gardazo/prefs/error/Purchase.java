/*
 * Holds the SKU of one owned in-app product, which Inventory uses as its map key.
 */
package gardazo.mikemaina.com.gardazo.prefs.error;

/**
 * One owned in-app product.
 */
public class Purchase {
    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
