package co.braberio.sdk;

/**
 * Revenue of one shown ad, sent to the game as the AdShowNotify payload.
 */
final class AdShowNotifyData
{
  public AdType adType;
  public String adUnit;
  public double value;
  public AdValuePrecisionType precisionType;

  public AdShowNotifyData(AdType adType, String adUnit, double value, AdValuePrecisionType precisionType)
  {
    this.adType = adType;
    this.adUnit = adUnit;
    this.value = value;
    this.precisionType = precisionType;
  }
}
