/*
 * Minimal Activity that plays the game's side of the bridge. onCreate starts SdkBridge with this
 * activity as both the host and the message sink, then passes the launch intent to the deep-link
 * check. Later intents, activity results and permission answers are forwarded the same way, and
 * every JSON message received is logged and kept in messages for the tests to read.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part and no more: starts the SDK, forwards what the SDK needs, and logs each
 * BridgeMessage it receives.
 */
public class ExampleHostActivity extends Activity implements INativeSender
{
  /**
   * Copy-on-write, so tests can read the list while other threads append to it.
   */
  public final List<String> messages = new CopyOnWriteArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    SdkBridge.getInstance().init(this, this);
    FirebaseManager.getInstance().checkDeepLink(getIntent());
  }

  @Override
  public void sendMessage(String message)
  {
    Log.i("ExampleHost", message);
    messages.add(message);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    setIntent(intent);
    FirebaseManager.getInstance().checkDeepLink(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    SdkBridge.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    SdkBridge.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
