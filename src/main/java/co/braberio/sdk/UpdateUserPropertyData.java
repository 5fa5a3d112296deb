/*
 * Holds one user property name and value for UpdateUserPropertyNotify messages.
 */
package co.braberio.sdk;

final class UpdateUserPropertyData
{
  public String propertyName;
  public Object propertyValue;

  public UpdateUserPropertyData(String n, Object v)
  {
    this.propertyName = n;
    this.propertyValue = v;
  }
}
