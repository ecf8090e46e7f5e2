// Stand-in for anjlab billing: the record of a completed purchase.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    private final String productId;

    PurchaseInfo(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(" + productId + ")";
    }
}
