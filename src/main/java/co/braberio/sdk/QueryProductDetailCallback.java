/*
 * Callback for a product lookup: a success flag and the ProductDetails.
 */
package co.braberio.sdk;

import com.android.billingclient.api.ProductDetails;

public interface QueryProductDetailCallback
{
  void onDone(boolean success, ProductDetails detail);
}
