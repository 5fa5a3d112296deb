/*
 * Covers each SDK feature end to end through the example host. A test starts the host, usually
 * calls gameReady so queued messages flow, and calls one static SdkBridge method. It then checks
 * the JSON messages the game got through sent and logs, or what Firebase, Facebook, Kochava,
 * Branch, billing and Android services recorded.
 */
package co.braberio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.kochava.tracker.Tracker;
import com.kochava.tracker.events.Event;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the SDK does for the game, through the example host. */
public class SdkBridgeTest extends HostTestBase
{
  /**
   * Start reads app-key and branch-key. A second init, with another Activity and an empty sender,
   * still leaves the Gaid message arriving at the host.
   */
  @Test
  public void startReadsTheAppKeyAndSendsTheAdvertisingId() throws Exception
  {
    start();
    SdkBridge.getInstance().init(new Activity(), message -> { });
    SdkBridge.gameReady();
    // The advertising id comes from work posted by another thread, so the test polls until both
    // the id and the Gaid message exist.
    await(() -> SdkBridge.getAdvertisingId() != null && host.messages.toString().contains("Gaid"));

    assertEquals("app-key", SdkBridge.getAppKey());
    assertEquals("branch-key", Branch.branchKey);
    // The id reaches the game as an UpdateUserPropertyNotify named Gaid.
    JSONObject gaid = (JSONObject) sent("UpdateUserPropertyNotify").get(0);
    assertEquals("Gaid", gaid.getString("propertyName"));
    assertEquals(SdkBridge.getAdvertisingId(), gaid.getString("propertyValue"));
  }

  /**
   * Nothing is delivered before gameReady; afterwards the LogMessage and the property update
   * arrive in call order.
   */
  @Test
  public void messagesWaitForGameReadyThenGoOutInOrder() throws Exception
  {
    start();
    SdkBridge.getInstance().logMessage("game", "first");
    SdkBridge.getInstance().updateUserProperty("level", 3);
    assertTrue(host.messages.isEmpty());

    SdkBridge.gameReady();
    String received = host.messages.toString();
    int first = received.indexOf("\"data\":\"first\"");
    // first > 0 also proves the log text is present, since index 0 of the list's text is its
    // opening bracket.
    assertTrue(first > 0 && first < received.indexOf("{\"propertyName\":\"level\",\"propertyValue\":3}"));
  }

  @Test
  public void deepLinksReachTheGameAndKochava() throws Exception
  {
    start("https://braberio.page.link/?link=braberio%3A%2F%2Fpromo");
    SdkBridge.gameReady();
    // No SDK call follows this write, so the deferred link is picked up from the preference change
    // itself.
    host.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
        .putString("deeplink", "braberio://deferred").commit();

    assertEquals(Arrays.asList("braberio://promo", "braberio://deferred"), sent("DeepLinkNotify"));
    JSONObject attribution = new JSONObject((String) sent("AttributionNotify").get(0));
    assertEquals("braberio", attribution.getString("AttributionPlatform"));
    assertEquals("braberio://deferred", attribution.getString("deeplink"));
    Event event = Tracker.getInstance().sent.get(0);
    assertEquals("DEEPLINK", event.name);
    assertEquals("braberio://promo", event.data.get("uri"));
  }

  /**
   * A branch_77_12 referrer read at start is forwarded unchanged and starts a Branch session.
   */
  @Test
  public void installReferrerReachesTheGameAndStartsBranch() throws Exception
  {
    InstallReferrerClient.referrer = new ReferrerDetails("branch_77_12", 1L, 2L, false);
    start();
    SdkBridge.gameReady();

    assertEquals(Arrays.asList("branch_77_12"), sent("InstallRefererNotify"));
    assertTrue(logs().contains("session init"));
  }

  /**
   * The launch URI's campaign parameter comes back, after initBranch and one idle, as a branch
   * attribution carrying campaign spring.
   */
  @Test
  public void branchSessionSendsItsAttribution() throws Exception
  {
    start("braberio://open?campaign=spring");
    SdkBridge.initBranch(3, 100);
    // Lets the posted session callback run before gameReady flushes the queue.
    idle();
    SdkBridge.gameReady();

    JSONObject attribution = new JSONObject((String) sent("AttributionNotify").get(0));
    assertEquals("branch", attribution.getString("AttributionPlatform"));
    assertEquals("spring", attribution.getString("campaign"));
  }

  /**
   * One logEvent fans out to every tracker: Firebase gets the number as the double 3.0, Facebook
   * and Kochava get hero as a string, and Branch gets text. setUserId reaches Firebase, Facebook
   * as a UID event and Kochava as the user_id identity link; setUserProperty reaches Firebase and
   * Kochava.
   */
  @Test
  public void logEventFansOutToEveryTracker() throws Exception
  {
    start();
    SdkBridge.logEvent("level_up", "{\"level\":3,\"hero\":\"ann\"}");
    SdkBridge.setUserId("u1");
    SdkBridge.setUserProperty("tier", "gold");
    // Branch logging completes later, so the test waits for it.
    await(() -> !BranchEvent.logged.isEmpty());

    assertEquals(3.0, FirebaseAnalytics.events.get("level_up").getDouble("level"), 0);
    assertEquals("ann", AppEventsLogger.events.get("level_up").getString("hero"));
    Event kochava = Tracker.getInstance().sent.get(0);
    assertEquals("level_up", kochava.name);
    assertEquals("ann", kochava.data.get("hero"));
    // The JSON number 3 became a double, so Branch's text value is "3.0".
    assertEquals("3.0", BranchEvent.logged.get(0).customData.get("level"));
    assertEquals("u1", FirebaseAnalytics.userId);
    assertEquals("u1", AppEventsLogger.events.get("UID").getString("value"));
    assertEquals("u1", Tracker.getInstance().identityLinks.get("user_id"));
    assertEquals("gold", FirebaseAnalytics.userProperties.get("tier"));
    assertEquals("gold", Tracker.getInstance().customValues.get("tier"));
  }

  /**
   * A successful result carrying access_token and user_id extras sends result true with those
   * values and makes the user id 42 readable; facebookLogout then clears the connection.
   */
  @Test
  public void facebookLoginReturnsTokenAndUserId() throws Exception
  {
    start();
    SdkBridge.gameReady();
    SdkBridge.facebookConnect();
    ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
    shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK,
        new Intent().putExtra("access_token", "token-1").putExtra("user_id", "42"));

    JSONObject result = (JSONObject) sent("FacebookLoginResult").get(0);
    assertTrue(result.getBoolean("result"));
    assertEquals("token-1", result.getString("accessToken"));
    assertEquals("42", result.getString("userId"));
    assertTrue(SdkBridge.isFacebookConnected());
    assertEquals("42", SdkBridge.getFacebookUserId());
    SdkBridge.facebookLogout();
    assertFalse(SdkBridge.isFacebookConnected());
  }

  /**
   * A PURCHASED gems purchase is reported with product and user id and consumed. It is also logged
   * as 4.99 USD to Facebook, as price 4.99 to Kochava and as one Branch purchase; a later
   * queryProductDetail logs its result.
   */
  @Test
  public void purchaseIsReportedConsumedAndLogged() throws Exception
  {
    // Price in millionths: 4990000 becomes 4.99.
    BillingClient.catalogue.put("gems", new ProductDetails("gems", 4990000, "USD"));
    // Without this the flow would end as user-cancelled, as RulesTest shows.
    BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED;
    start();
    SdkBridge.gameReady();
    SdkBridge.purchase("gems", "player-9");

    JSONObject result = (JSONObject) sent("PurchaseResult").get(0);
    assertTrue(result.getBoolean("result"));
    assertEquals("gems", result.getString("productId"));
    assertEquals("player-9", result.getString("userId"));
    assertTrue(BillingClient.owned.isEmpty());
    assertEquals(Arrays.asList("4.99 USD"), AppEventsLogger.purchases);
    assertEquals(4.99, Tracker.getInstance().sent.get(0).data.get("price"));
    assertEquals(1, Branch.purchases.size());

    // Cleared so the log search sees only the query's lines.
    ShadowLog.clear();
    SdkBridge.queryProductDetail("gems");
    assertTrue(ShadowLog.getLogsForTag("GoogleBillingManager").stream()
        .anyMatch(log -> log.msg.equals("queryProductDetail result: gems")));
  }

  /**
   * A loaded rewarded ad sends reward and show result true, then an AdShowNotify with the unit,
   * value 0.001 and Precise precision, plus a Firebase et_ad_impression event. The slot stays
   * empty until one more idle reloads it.
   */
  @Test
  public void rewardedAdRewardsReportsRevenueAndReloads() throws Exception
  {
    start();
    SdkBridge.gameReady();
    idle();
    assertTrue(SdkBridge.hasRewardedAds());
    SdkBridge.showRewardedAds();

    assertEquals(Arrays.asList(true), sent("RewardedAdsReward"));
    assertEquals(Arrays.asList(true), sent("RewardedAdsShowResult"));
    JSONObject show = (JSONObject) sent("AdShowNotify").get(0);
    assertEquals("Rewarded", show.getString("adType"));
    assertEquals("admob-rewarded-unit", show.getString("adUnit"));
    assertEquals(0.001, show.getDouble("value"), 1e-9);
    assertEquals("Precise", show.getString("precisionType"));
    assertEquals("Rewarded", FirebaseAnalytics.events.get("et_ad_impression").getString("ad_format"));
    assertFalse(SdkBridge.hasRewardedAds());
    idle();
    assertTrue(SdkBridge.hasRewardedAds());
  }

  /**
   * showInterstitialAds returns true at once and sends an Interstitial AdShowNotify; an idle then
   * refills the slot.
   */
  @Test
  public void interstitialAdShowsReportsRevenueAndReloads() throws Exception
  {
    start();
    SdkBridge.gameReady();
    assertTrue(SdkBridge.hasInterstitialAds());

    assertTrue(SdkBridge.showInterstitialAds());
    JSONObject show = (JSONObject) sent("AdShowNotify").get(0);
    assertEquals("Interstitial", show.getString("adType"));
    assertEquals("admob-interstitial-unit", show.getString("adUnit"));
    idle();
    assertTrue(SdkBridge.hasInterstitialAds());
  }

  /**
   * With no network, both the probe and the ad loads fail. Only after the 10-second step does
   * hasAdBlock become true, logged as AdBlock Result: blocked.
   */
  @Test
  public void adBlockIsReportedWhenProbeAndLoadBothFail() throws Exception
  {
    ConnectivityManager connectivity = org.robolectric.RuntimeEnvironment.getApplication()
        .getSystemService(ConnectivityManager.class);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    start();
    SdkBridge.gameReady();
    assertFalse(SdkBridge.hasAdBlock());

    later(10);
    // The probe result is posted from another thread, so the test polls for it.
    await(() -> logs().contains("AdBlock Result: blocked"));
    assertTrue(SdkBridge.hasAdBlock());
    assertTrue(logs().contains("AdBlock Result: blocked"));
  }

  /**
   * After an idle, getFcmToken sends a non-empty FirebaseTokenResult string.
   */
  @Test
  public void fcmTokenReachesTheGame() throws Exception
  {
    start();
    SdkBridge.gameReady();
    SdkBridge.getFcmToken();
    idle();

    String token = (String) sent("FirebaseTokenResult").get(0);
    assertFalse(token.isEmpty());
  }

  /**
   * triggerEvent passes the name to In-App Messaging unchanged.
   */
  @Test
  public void triggerEventReachesInAppMessaging()
  {
    start();
    SdkBridge.triggerEvent("level_end");
    assertEquals(Arrays.asList("level_end"), FirebaseInAppMessaging.triggered);
  }

  /**
   * With notifications disabled, the request sends nothing at first but asks with
   * NOTIFICATION_REQUEST_CODE; a granted (0) answer for POST_NOTIFICATIONS then sends true.
   */
  @Test
  public void notificationPermissionIsRequestedThenAnswered() throws Exception
  {
    start();
    SdkBridge.gameReady();
    android.app.NotificationManager notifications = host.getSystemService(android.app.NotificationManager.class);
    shadowOf(notifications).setNotificationsEnabled(false);
    assertFalse(SdkBridge.isNotificationPermissionGranted());

    SdkBridge.requestNotificationPermission();
    assertTrue(sent("NotificationResult").isEmpty());
    assertEquals(SdkBridge.NOTIFICATION_REQUEST_CODE, shadowOf(host).getLastRequestedPermission().requestCode);
    host.onRequestPermissionsResult(SdkBridge.NOTIFICATION_REQUEST_CODE,
        new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
    assertEquals(Arrays.asList(true), sent("NotificationResult"));
  }

  /**
   * The review request completes after an idle and launches exactly one review flow.
   */
  @Test
  public void inAppReviewIsRequestedThenLaunched()
  {
    start();
    SdkBridge.inAppReview();
    idle();
    assertEquals(1, ReviewManager.launched.size());
  }

  /**
   * For an existing filesDir/assetpacks/<name> folder the path is its assets child; an absent pack
   * gives an empty string.
   */
  @Test
  public void assetPackPathPointsIntoThePack()
  {
    start();
    File pack = new File(host.getFilesDir(), "assetpacks/levels");
    // mkdirs returns true only when it creates the folder, so no earlier folder can satisfy the
    // check.
    assertTrue(pack.mkdirs());

    assertEquals(new File(pack, "assets").getPath(), SdkBridge.getAssetPackPath("levels"));
    assertEquals("", SdkBridge.getAssetPackPath("missing"));
  }

  /**
   * The clip's first item holds the copied text.
   */
  @Test
  public void copyToClipboardPutsTheText()
  {
    start();
    SdkBridge.copyToClipboard("invite-code");
    ClipboardManager clipboard = host.getSystemService(ClipboardManager.class);
    assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  /**
   * Returns the package versionName, which is 1.0 here.
   */
  @Test
  public void appVersionIsTheVersionName()
  {
    start();
    assertEquals("1.0", SdkBridge.getAppVersion());
  }

  /**
   * Only Wi-Fi and mobile connections count; ethernet and no active network both give false.
   */
  @Test
  public void hasNetworkCountsWifiAndMobileOnly()
  {
    start();
    ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
      shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
          type, 0, true, NetworkInfo.State.CONNECTED));
      assertEquals(type != ConnectivityManager.TYPE_ETHERNET, SdkBridge.hasNetwork());
    }
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertFalse(SdkBridge.hasNetwork());
  }

  /**
   * openStoreApp opens the Play details URL tied to the Play Store package; openUrl opens the URL
   * with no package set.
   */
  @Test
  public void storePageAndUrlOpenAViewIntent()
  {
    start();
    SdkBridge.openStoreApp("com.braberio.game");
    Intent store = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.braberio.game", store.getDataString());
    assertEquals("com.android.vending", store.getPackage());

    SdkBridge.openUrl("https://braberio.co/news");
    Intent url = shadowOf(host).getNextStartedActivity();
    assertEquals("https://braberio.co/news", url.getDataString());
    assertEquals(null, url.getPackage());
  }

  /**
   * share wraps an ACTION_SEND in a chooser; the text is the URL, a blank line, then the message.
   */
  @Test
  public void shareOpensAChooserWithUrlThenMessage()
  {
    start();
    SdkBridge.share("Play with me", "Join my team", "https://braberio.co/i/1");
    Intent chooser = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("https://braberio.co/i/1\n\nJoin my team", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  /**
   * The toast shows the given message once the main looper has run.
   */
  @Test
  public void toastShowsTheMessage()
  {
    start();
    SdkBridge.toast("Saved");
    idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
  }

  /**
   * vibrate(200) starts a one-shot vibration of 200 ms.
   */
  @Test
  public void vibrateRunsOneShot()
  {
    start();
    SdkBridge.vibrate(200);
    Vibrator vibrator = host.getSystemService(Vibrator.class);
    assertTrue(shadowOf(vibrator).isVibrating());
    assertEquals(200, shadowOf(vibrator).getMilliseconds());
  }
}
