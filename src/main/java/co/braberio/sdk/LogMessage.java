package co.braberio.sdk;

/**
 * Category and text of a log line, sent to the game as the LogMessage payload.
 */
final class LogMessage
{
  public String category;
  public String data;

  public LogMessage(String category, String data)
  {
    this.category = category;
    this.data = data;
  }
}
