package co.braberio.sdk;

/**
 * In the order of the ad network's precision codes 0 to 3, which index it.
 */
public enum AdValuePrecisionType
{
  Unknown,
  Estimated,
  PublisherProvided,
  Precise
}
