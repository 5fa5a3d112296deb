// Stand-in for Play Billing's BillingClient. It answers unpaid: its catalogue is empty and a
// purchase flow ends in USER_CANCELED, unless a test's own call puts a product in the catalogue or
// sets nextPurchaseState (PURCHASED or PENDING) for the next flow. A PURCHASED purchase stays owned
// until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final Map<String, ProductDetails> catalogue = new HashMap<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static Integer nextPurchaseState = null;

    private PurchasesUpdatedListener listener;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    /**
     * Nothing is checked here. Play Billing's build throws when no purchases listener has been
     * set.
     */
    public BillingClient build() {
        return this;
    }

    /**
     * Setup reports OK at once, before this returns. Play Billing has to connect to the Play Store
     * service first and answers later.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        listener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (catalogue.containsKey(product.productId)) {
                found.add(catalogue.get(product.productId));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /** The answer goes to the PurchasesUpdatedListener, as when the user closes Play's purchase screen. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Integer state = nextPurchaseState;
        nextPurchaseState = null;
        BillingResult result;
        List<Purchase> purchases = null;
        if (owned.stream().anyMatch(purchase -> purchase.getProducts().contains(productId))) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (state == null) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            Purchase purchase = new Purchase(productId, state, params.obfuscatedAccountId);
            if (state == Purchase.PurchaseState.PURCHASED) {
                owned.add(purchase);
            }
            purchases = Collections.singletonList(purchase);
        }
        // The listener hears the outcome before this method returns, on the caller's thread, and
        // the return value repeats it. In Play Billing, the returned result only tells whether the
        // purchase screen opened, and the outcome arrives later.
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }
}
