// Stand-in for anjlab billing: a store that answers unpaid. Purchases fail, restore finds nothing;
// only a test's own call to completePurchaseForTest marks a product bought.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> purchasedProducts = new HashSet<>();
    private static final Set<BillingProcessor> liveProcessors = new HashSet<>();

    private final IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * licenseKey is ignored; the library uses it to verify purchase signatures.
     */
    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(handler);
    }

    /**
     * Connects to the (stand-in) store; the handler hears that billing is ready on the main looper.
     */
    public void initialize() {
        liveProcessors.add(this);
        mainHandler.post(() -> {
            if (liveProcessors.contains(this) && handler != null) {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean isPurchased(String productId) {
        return purchasedProducts.contains(productId);
    }

    /**
     * No store can take a payment here: the purchase fails with a billing error.
     */
    public boolean purchase(Activity activity, String productId) {
        Log.i("BillingProcessor", "purchase " + productId + ": billing unavailable");
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        new IllegalStateException("Billing is unavailable"));
            }
        });
        return false;
    }

    public void release() {
        liveProcessors.remove(this);
    }

    /**
     * For tests only: the store reports productId as bought, to every live processor's handler.
     */
    public static void completePurchaseForTest(String productId) {
        purchasedProducts.add(productId);
        for (BillingProcessor processor : new HashSet<>(liveProcessors)) {
            if (processor.handler != null) {
                processor.handler.onProductPurchased(productId, new PurchaseInfo(productId));
            }
        }
    }

    /**
     * For tests only: forgets every purchase a test made.
     */
    public static void clearPurchasesForTest() {
        purchasedProducts.clear();
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
