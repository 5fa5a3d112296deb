/*
 * Interface that reports, through one boolean, whether a shown ad finished.
 */
package co.braberio.sdk;

public interface AdCallback
{
  void onAdShowResult(boolean isFinished);
}
