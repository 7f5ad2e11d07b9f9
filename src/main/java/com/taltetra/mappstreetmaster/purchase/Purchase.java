package com.taltetra.mappstreetmaster.purchase;

/**
 * An item the user owns. Plain fields, as UserManager stores it through Gson.
 */
public class Purchase {
    private String sku;
    private String developerPayload;
    private boolean autoRenewing;

    Purchase(String sku, String developerPayload, boolean autoRenewing) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
