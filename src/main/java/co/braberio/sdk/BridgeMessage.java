package co.braberio.sdk;

/**
 * One message to the game: its name and its payload (a String, a boolean or one of the data
 * classes). Gson turns it into the JSON the game reads.
 */
final class BridgeMessage
{
  public String name;
  public Object data;

  public BridgeMessage(String name, Object data)
  {
    this.name = name;
    this.data = data;
  }
}
