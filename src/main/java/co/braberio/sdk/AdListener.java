/*
 * Single-method callback invoked when a shown ad grants its reward.
 */
package co.braberio.sdk;

public interface AdListener
{
  void onReward();
}
