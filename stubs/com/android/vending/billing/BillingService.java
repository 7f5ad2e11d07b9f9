// Stand-in for the Google Play billing service that IabHelper would bind to (not rebuilt): it owns
// nothing and answers every purchase as not paid; only a test's own call may own an item or let purchases be paid.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** An item the account owns. */
    public static class Item {
        public final String sku;
        public final String developerPayload;
        public final boolean autoRenewing;

        public Item(String sku, String developerPayload, boolean autoRenewing) {
            this.sku = sku;
            this.developerPayload = developerPayload;
            this.autoRenewing = autoRenewing;
        }
    }

    private static final List<Item> owned = new ArrayList<>();
    private static boolean paid;

    /** Buys the sku: the owned item, renewing, when the purchase is paid; null when it is not. */
    public static synchronized Item buy(String sku, String developerPayload) {
        if (!paid)
            return null;
        Item item = new Item(sku, developerPayload, true);
        // Buying a sku already owned replaces it here, whereas Play billing refuses such a
        // purchase as already owned.
        consume(sku);
        owned.add(item);
        return item;
    }

    public static synchronized List<Item> getOwned() {
        return new ArrayList<>(owned);
    }

    /** Removes the owned item with this sku; false when there was none. */
    public static synchronized boolean consume(String sku) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).sku.equals(sku)) {
                owned.remove(i);
                return true;
            }
        }
        return false;
    }

    /** For tests only: the account owns this item. */
    public static synchronized void own(String sku, String developerPayload, boolean autoRenewing) {
        consume(sku);
        owned.add(new Item(sku, developerPayload, autoRenewing));
    }

    /** For tests only: purchases are paid from now on (or not). */
    public static synchronized void allowPurchases(boolean allow) {
        paid = allow;
    }

    /** For tests only: owns nothing, purchases not paid. */
    public static synchronized void reset() {
        owned.clear();
        paid = false;
    }
}
