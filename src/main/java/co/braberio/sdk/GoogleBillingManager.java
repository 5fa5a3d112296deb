/*
 * Sells one-time in-app products through Google Play Billing and consumes each one so it can be
 * bought again. init builds the BillingClient with a purchase-updates listener and connects; every
 * successful connection consumes all INAPP purchases the user still owns. purchase queries the
 * product's details, stores them in currentPurchaseProductDetail and launches the billing flow;
 * the listener then consumes each completed purchase, notifies the PurchaseListener and reports
 * revenue to Facebook, Kochava and Branch from the stored details. init must come first, since
 * every other method uses billingClient.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.kochava.tracker.events.Event;
import com.kochava.tracker.events.EventType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleBillingManager {

    // INSTANCE
    private static GoogleBillingManager mInstance= null;

    public static GoogleBillingManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new GoogleBillingManager();
        }
        return mInstance;
    }
    private Activity activity;
    private BillingClient billingClient;

    private PurchasesUpdatedListener purchasesUpdatedListener = null;
    private PurchaseListener purchaseListener = null;
    /**
     * Set by each purchase call just before the flow launches and never cleared, so revenue
     * reporting always uses the product from the latest purchase call.
     */
    private ProductDetails currentPurchaseProductDetail = null;

    public void setPurchaseListener(PurchaseListener listener)
    {
        purchaseListener = listener;
    }

    /**
     * Reconnects after 500 ms on every disconnection, each time on a new Timer, with no limit on
     * attempts. A setup that finishes with a non-OK code is only logged and not retried.
     */
    private void startConnect()
    {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "init: done "+billingResult.getResponseCode());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // Consumes purchases left over from earlier sessions, such as ones completed
                    // while disconnected or whose consume failed.
                    checkUserPurchaseAndConsume();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        startConnect();
                    }
                };
                timer.schedule(task, 500);
            }
        });
    }

    /**
     * Each purchase returned for INAPP is consumed without calling the PurchaseListener or any
     * revenue reporting, so leftovers are cleared silently. A non-OK response is ignored.
     */
    public void checkUserPurchaseAndConsume()
    {
        Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done");
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done and OK "+purchases.size());
                    for(Purchase purchase : purchases) {
                        consume(purchase);
                    }
                }
            }
        });
    }

    /**
     * Consumption runs asynchronously and its result is only logged; a failed consume is retried
     * only by the next checkUserPurchaseAndConsume.
     */
    public void consume(Purchase purchase)
    {
        Log.v(GoogleBillingManager.class.getSimpleName(), "consume: "+purchase.getProducts());
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "consume: done "+purchase.getProducts());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.v(GoogleBillingManager.class.getSimpleName(), "Consume: " + purchase.getProducts());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    public void init(Activity activity) {
        this.activity = activity;

        Log.v(GoogleBillingManager.class.getSimpleName(), "init");

        // Handles every purchase result from the client. OK with purchases: each PURCHASED item is
        // consumed and reported, and any other state counts as a failure. USER_CANCELED and every
        // other code also report failure, as does OK with a null list, which falls through to the
        // last branch.
        purchasesUpdatedListener = (billingResult, purchases) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "purchasesUpdatedListener "+billingResult.getResponseCode()+" "+billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Consumed before the listener is told, whether or not a listener is set.
                        consume(purchase);
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseDone(purchase);
                            // Revenue goes out only when a PurchaseListener is set and purchase
                            // has stored product details.
                            if(currentPurchaseProductDetail != null) {
                                // Play prices are in micros: 1990000 micros divided by 1000000.0
                                // gives 1.99 in the offer's currency.
                                double amountPaid = currentPurchaseProductDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0;
                                FacebookManager.getInstance().logPurchase(amountPaid, currentPurchaseProductDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

                                Bundle bundle = new Bundle();
                                // Facebook gets the purchase twice: through logPurchase and as an
                                // app_revenue event whose _valueToSum carries the same amount.
                                bundle.putString("fb_currency", currentPurchaseProductDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                bundle.putDouble("_valueToSum", amountPaid);
                                FacebookManager.getInstance().logEvent("app_revenue", bundle);

                                // The Kochava purchase event carries the order id and the Play
                                // receipt as the purchase's original JSON plus its signature.
                                KochavaManager.getInstance().sendKochavaEvent(
                                                Event.buildWithEventType(EventType.PURCHASE)
                                                .setPrice(amountPaid)
                                                .setOrderId(purchase.getOrderId())
                                                .setCurrency(currentPurchaseProductDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())
                                                .setGooglePlayReceipt(purchase.getOriginalJson(), purchase.getSignature())
                                );

                                BranchManager.getInstance().logPurchase(purchase);
                            }
                        }
                    } else {
                        // Reached for any state other than PURCHASED, which the log calls pending.
                        // enablePendingPurchases lets pending purchases arrive here, and they are
                        // reported as failures.
                        SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Purchase PENDING");
                        if (purchaseListener != null)
                            purchaseListener.onPurchaseFail();
                    }
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                if (purchaseListener != null)
                    purchaseListener.onPurchaseFail();
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed USER_CANCELED");


            } else {
                if (purchaseListener != null)
                    purchaseListener.onPurchaseFail();
                // Handle any other error codes.
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed "+billingResult.getResponseCode()+" "+billingResult.getDebugMessage());

            }
        };

        // The purchases-updated listener is attached here, so it must be built before the client;
        // startConnect then runs immediately.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        startConnect();


    }

    public void purchase(String skuId, String userId) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: start");

        // productDetail is null whenever success is false.
        queryProductDetail(skuId, (success, productDetail) -> {

            if (success == false) {
                // error
                Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: cannot query product detail");
                SdkBridge.getInstance().logMessage("purchase", "Cannot query product detail");

                if (purchaseListener != null)
                    purchaseListener.onPurchaseFail();
                return;
            }
            Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: launch flow "+productDetail.toString());
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParams =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetail)
                                    .build()
                    );
            // Stored before launch so the purchases-updated listener can price the result.
            currentPurchaseProductDetail = productDetail;
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParams)
                    .setObfuscatedAccountId(userId)
                    .build();

            // The launch result is not checked; the outcome arrives only through
            // purchasesUpdatedListener.
            billingClient.launchBillingFlow(activity, billingFlowParams);

        });
    }

    /**
     * Queries one INAPP product and calls back with true and the entry whose id equals productId,
     * or else with false and null. Success is judged by finding that entry, not by the response
     * code; if several match, the last one wins. A null callback drops the result.
     */
    public void queryProductDetail(String productId, QueryProductDetailCallback callback) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: start "+productId);

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> skuDetailsList) {
                        Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: done");
                        ProductDetails detail = null;
                        // A null list is treated as failure and logged with the response code.
                        if (skuDetailsList != null) {

                            Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: skuDetailsList "+skuDetailsList.size());

                            for (ProductDetails d : skuDetailsList) {
                                Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail result: "+d.getProductId());
                                if(d.getProductId().equals(productId)) {
                                    detail = d;
                                }
                            }
                        } else {
                            Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: "+billingResult.getDebugMessage());
                            SdkBridge.getInstance().logMessage("queryProductDetail", "Failed "+billingResult.getResponseCode()+" "+billingResult.getDebugMessage());

                        }

                        if(callback != null) {
                            if(detail != null)
                                callback.onDone(true, detail);
                            else
                                callback.onDone(false, null);
                        }
                    }
                }
        );
    }
}
