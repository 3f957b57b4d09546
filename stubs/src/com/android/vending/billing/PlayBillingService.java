// Stands in for Google Play's billing service (not rebuilt here): it answers unpaid, nothing is owned and no purchase completes.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final Set<String> owned = new LinkedHashSet<>();

    /** For tests only: the given SKUs (none clears) are the ones the user owns. */
    public static void setOwnedForTest(String... skus) {
        owned.clear();
        owned.addAll(Arrays.asList(skus));
    }

    /** The SKUs the user owns. */
    public List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    /** Starts buying sku: an owned SKU is reported as owned; nothing else can be bought here. */
    public int buy(String sku) {
        return owned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE;
    }
}
