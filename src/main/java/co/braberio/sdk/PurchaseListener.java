/*
 * Callback pair for a billing purchase: the completed Purchase, or a failure.
 */
package co.braberio.sdk;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener
{
  void onPurchaseDone(Purchase purchase);

  void onPurchaseFail();
}
