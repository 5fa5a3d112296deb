// Stand-in for Play Billing's Purchase of one product. Its order id and token are made when it is
// created; its original JSON holds them, and its signature is a digest of that JSON (no store key
// signs anything here).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final int purchaseState;
    private final String obfuscatedAccountId;
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();

    public Purchase(String productId, int purchaseState, String obfuscatedAccountId) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("productId", productId);
        json.put("purchaseState", purchaseState);
        json.put("purchaseToken", purchaseToken);
        return new JSONObject(json).toString();
    }

    public String getSignature() {
        return UUID.nameUUIDFromBytes(getOriginalJson().getBytes()).toString();
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers();
    }

    public class AccountIdentifiers {
        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }
}
