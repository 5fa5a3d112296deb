package co.braberio.sdk;

/**
 * Purchase outcome, sent to the game as the PurchaseResult payload. The one-argument form leaves
 * the purchase fields null.
 */
final class PurchaseResultData
{
  public boolean result;
  public String orderId = null;
  public String userId = null;
  public String originalJson = null;
  public String productId = null;
  public String purchaseToken = null;

  public PurchaseResultData(boolean result)
  {
    this.result = result;
  }

  public PurchaseResultData(boolean result, String orderId, String userId, String originalJson, String productId, String purchaseToken)
  {
    this.result = result;
    this.orderId = orderId;
    this.userId = userId;
    this.originalJson = originalJson;
    this.productId = productId;
    this.purchaseToken = purchaseToken;
  }
}
