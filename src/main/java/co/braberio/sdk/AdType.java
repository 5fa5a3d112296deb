/*
 * The two ad formats; their names appear as adType in AdShowNotify.
 */
package co.braberio.sdk;

public enum AdType
{
  Interstitial,
  Rewarded
}
