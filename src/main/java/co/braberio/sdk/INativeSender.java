package co.braberio.sdk;

/**
 * Implemented by the game: receives the JSON of one BridgeMessage per call.
 */
public interface INativeSender
{
  void sendMessage(String message);
}
