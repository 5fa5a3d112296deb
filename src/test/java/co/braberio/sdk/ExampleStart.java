package co.braberio.sdk;

import org.junit.Test;

/**
 * The start (not a test): builds the example host under Robolectric, with BranchApplication as the
 * application, makes a few of the game's calls and prints every BridgeMessage the game receives.
 * Run it with the README's start command.
 */
public class ExampleStart extends HostTestBase
{
  @Test
  public void run() throws Exception
  {
    start("braberio://open?campaign=launch");
    SdkBridge.gameReady();
    await(() -> SdkBridge.getAdvertisingId() != null);
    SdkBridge.initBranch(1, 100);
    SdkBridge.logEvent("tutorial_done", "{\"step\":5}");
    SdkBridge.requestNotificationPermission();
    SdkBridge.showRewardedAds();
    SdkBridge.purchase("gems", "player-1");
    SdkBridge.getFcmToken();
    idle();
    System.out.println("app version " + SdkBridge.getAppVersion() + ", network " + SdkBridge.hasNetwork());
    for (String message : host.messages)
      System.out.println(message);
  }
}
