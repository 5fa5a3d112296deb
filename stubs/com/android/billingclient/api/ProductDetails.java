// Stand-in for Play Billing's ProductDetails of a one-time product, with its price.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * This is never null here. Play Billing gives null for a product that has no one-time offer,
     * such as a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
