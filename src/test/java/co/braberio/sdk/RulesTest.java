/*
 * Exercises the SDK's edge behaviour through the example host. Each test starts the host, usually
 * calls gameReady, drives one SdkBridge entry point, then reads what the game received through
 * sent and logs, or what the analytics, billing and login APIs recorded. HostTestBase resets every
 * singleton and record after each test, and freshBranch resets Branch state between cases inside a
 * single test.
 */
package co.braberio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.tracker.Tracker;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The rules, branches and error paths that the SDK's calls rest on. */
public class RulesTest extends HostTestBase
{
  /**
   * A rewarded ad shown before gameReady: its reward message is queued and arrives once the game
   * is ready, but the AdShowNotify revenue message is not kept, so it never arrives.
   */
  @Test
  public void adShowBeforeGameReadyIsDroppedWhileOtherMessagesWait() throws Exception
  {
    start();
    SdkBridge.showRewardedAds();
    SdkBridge.gameReady();

    assertTrue(sent("AdShowNotify").isEmpty());
    assertEquals(Arrays.asList(true), sent("RewardedAdsReward"));
  }

  /**
   * Before gameReady, a repeated identical deep link or attribution is dropped, so one of each is
   * queued and Kochava records one event. After gameReady the same attribution is sent again,
   * which makes two AttributionNotify messages in total.
   */
  @Test
  public void duplicateDeepLinkAndAttributionAreIgnoredWhilePending() throws Exception
  {
    start();
    SdkBridge bridge = SdkBridge.getInstance();
    bridge.setDeepLinkQuery(Uri.parse("braberio://gift"));
    bridge.setDeepLinkQuery(Uri.parse("braberio://gift"));
    bridge.setAttribution("{\"source\":\"ad\"}");
    bridge.setAttribution("{\"source\":\"ad\"}");
    SdkBridge.gameReady();
    bridge.setAttribution("{\"source\":\"ad\"}");

    assertEquals(Arrays.asList("braberio://gift"), sent("DeepLinkNotify"));
    assertEquals(1, Tracker.getInstance().sent.size());
    assertEquals(2, sent("AttributionNotify").size());
  }

  /**
   * Referrer forms: branch_77 and utm_source=branch_77_100 both store branch_day 77; branch_77_12
   * logs a line with c: 12; an organic Google Play source stores 1 or 14; any other source stores
   * no branch_day and is only forwarded to the game.
   */
  @Test
  public void installReferrerParsesUcidsAndPicksTheSourcesThatStartBranch() throws Exception
  {
    start();
    SdkBridge.gameReady();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    freshBranch(prefs);
    SdkBridge.getInstance().setInstallReferer("branch_77");
    assertEquals(77, prefs.getInt("branch_day", -1));
    assertTrue(logs().contains("session init"));

    freshBranch(prefs);
    SdkBridge.getInstance().setInstallReferer("branch_77_12");
    // The a value may be 77 or 0 and i may be any number; only c is fixed.
    assertTrue(logs().stream().anyMatch(log -> log.matches("a: (77|0) c: 12 i: \\d+")));

    freshBranch(prefs);
    SdkBridge.getInstance().setInstallReferer("utm_source=branch_77_100");
    assertEquals(77, prefs.getInt("branch_day", -1));

    freshBranch(prefs);
    SdkBridge.getInstance().setInstallReferer("utm_source=google-play&utm_medium=organic");
    // Either value passes, so the test does not depend on which one the organic path picks.
    assertTrue(prefs.getInt("branch_day", -1) == 1 || prefs.getInt("branch_day", -1) == 14);

    freshBranch(prefs);
    // Cleared so that the InstallRefererNotify check sees only this referrer.
    host.messages.clear();
    SdkBridge.getInstance().setInstallReferer("utm_source=news");
    assertFalse(prefs.contains("branch_day"));
    assertEquals(Arrays.asList("utm_source=news"), sent("InstallRefererNotify"));
  }

  /**
   * Makes the next BranchManager access build a new instance and wipes the default preferences,
   * including branch_day and branch_completed, so each case starts as a first run.
   */
  private static void freshBranch(SharedPreferences prefs) throws Exception
  {
    reset(BranchManager.class);
    prefs.edit().clear().commit();
  }

  /**
   * A referrer whose string is null sends no InstallRefererNotify.
   */
  @Test
  public void emptyReferrerIsNotForwarded() throws Exception
  {
    // Set before start, because the referrer is read while the host starts.
    InstallReferrerClient.referrer = new ReferrerDetails(null, 0L, 0L, false);
    start();
    SdkBridge.gameReady();
    assertTrue(sent("InstallRefererNotify").isEmpty());
  }

  /**
   * initBranch(5, 0) stores branch_day 0 and logs Bye without starting a session. In the second
   * case the app was installed five days ago and branch_completed is already true, so
   * initBranch(3, 100) also ends with Bye.
   */
  @Test
  public void branchStopsOnAZeroAliveDayOrAfterItsAliveDaysOnceASessionCompleted() throws Exception
  {
    start();
    SdkBridge.gameReady();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    freshBranch(prefs);

    SdkBridge.initBranch(5, 0);
    assertEquals(0, prefs.getInt("branch_day", -1));
    assertTrue(logs().contains("Bye"));
    assertFalse(logs().contains("session init"));

    freshBranch(prefs);
    host.messages.clear();
    // Backdates the first install by 5 × 86400000 ms, that is, five days.
    shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).firstInstallTime =
        System.currentTimeMillis() - 5L * 86400000L;
    prefs.edit().putBoolean("branch_completed", true).commit();
    SdkBridge.initBranch(3, 100);
    assertTrue(logs().contains("Bye"));
  }

  /**
   * A Branch session that yields no link data is retried. Nothing is flagged right after init, but
   * five seconds later the host intent carries branch_force_new_session=true, and no attribution
   * reaches the game.
   */
  @Test
  public void branchSessionWithoutLinkDataIsRetried() throws Exception
  {
    start();
    SdkBridge.initBranch(3, 100);
    idle();
    assertFalse(host.getIntent().hasExtra("branch_force_new_session"));

    later(5);
    assertTrue(host.getIntent().getBooleanExtra("branch_force_new_session", false));
    SdkBridge.gameReady();
    assertTrue(sent("AttributionNotify").isEmpty());
  }

  /**
   * Event JSON becomes typed Bundle values: numeric arrays become double arrays, string arrays
   * become string arrays, an empty array becomes an empty string array, and the string "7" becomes
   * the double 7.0. Unparsable JSON still logs the event, with an empty Bundle.
   */
  @Test
  public void eventJsonBecomesTypedBundleValues() throws Exception
  {
    start();
    SdkBridge.logEvent("shop", "{\"prices\":[1,2.5],\"items\":[\"a\",\"b\"],\"none\":[],\"count\":\"7\",\"hero\":\"ann\"}");
    SdkBridge.logEvent("broken", "{not json");

    Bundle bundle = FirebaseAnalytics.events.get("shop");
    assertArrayEquals(new double[] {1, 2.5}, bundle.getDoubleArray("prices"), 0);
    assertArrayEquals(new String[] {"a", "b"}, bundle.getStringArray("items"));
    assertEquals(0, bundle.getStringArray("none").length);
    assertEquals(7.0, bundle.getDouble("count"), 0);
    assertEquals("ann", bundle.getString("hero"));
    assertTrue(FirebaseAnalytics.events.get("broken").isEmpty());
  }

  @Test
  public void kochavaDoesNothingUntilInitialised() throws Exception
  {
    start();
    // Reset after start, because start already ran init on the old instance; Firebase still gets
    // the event.
    reset(KochavaManager.class);
    SdkBridge.logEvent("level_up", "{}");
    SdkBridge.setUserId("u1");

    assertTrue(FirebaseAnalytics.events.containsKey("level_up"));
    assertTrue(Tracker.getInstance().sent.isEmpty());
    assertTrue(Tracker.getInstance().identityLinks.isEmpty());
  }

  /**
   * Four failing purchase paths (user cancel, pending, unknown product, already owned) each send a
   * false result, log their reason and send nothing to Kochava.
   */
  @Test
  public void failedPurchasesReportFalseAndLogNoRevenue() throws Exception
  {
    BillingClient.catalogue.put("gems", new ProductDetails("gems", 990000, "USD"));
    start();
    SdkBridge.gameReady();

    // With no nextPurchaseState set, the flow ends in USER_CANCELED.
    SdkBridge.purchase("gems", "p");
    BillingClient.nextPurchaseState = Purchase.PurchaseState.PENDING;
    SdkBridge.purchase("gems", "p");
    SdkBridge.purchase("missing", "p");
    BillingClient.owned.add(new Purchase("gems", Purchase.PurchaseState.PURCHASED, "p"));
    SdkBridge.purchase("gems", "p");

    assertEquals(4, sent("PurchaseResult").size());
    for (Object result : sent("PurchaseResult"))
      assertEquals("{\"result\":false}", result.toString());
    assertTrue(logs().containsAll(Arrays.asList("Failed USER_CANCELED", "Purchase PENDING",
        "Cannot query product detail", "Failed 7 Item is already owned.")));
    assertTrue(Tracker.getInstance().sent.isEmpty());
  }

  /**
   * A purchase that is already owned when billing connects is consumed during start.
   */
  @Test
  public void leftoverPurchasesAreConsumedOnConnect()
  {
    BillingClient.owned.add(new Purchase("gems", Purchase.PurchaseState.PURCHASED, "p"));
    start();
    assertTrue(BillingClient.owned.isEmpty());
  }

  /**
   * With no active network, both ad loads fail and showRewardedAds sends false. Once the network
   * is restored, a 10-second advance runs the retry, which loads both formats.
   */
  @Test
  public void failedAdLoadsRetryAfterTenSeconds() throws Exception
  {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // Kept so the network can be restored later in the test.
    android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    start();
    SdkBridge.gameReady();
    assertFalse(SdkBridge.hasRewardedAds());
    assertFalse(SdkBridge.hasInterstitialAds());
    SdkBridge.showRewardedAds();
    assertEquals(Arrays.asList(false), sent("RewardedAdsShowResult"));

    shadowOf(connectivity).setActiveNetworkInfo(network);
    later(10);
    assertTrue(SdkBridge.hasRewardedAds());
    assertTrue(SdkBridge.hasInterstitialAds());
  }

  /**
   * With setShouldLoadAd(false) called before start, no ad loads until startLoadAd runs and the
   * looper idles.
   */
  @Test
  public void adsWaitForStartLoadAdWhenLoadingIsOff() throws Exception
  {
    SdkBridge.setShouldLoadAd(false);
    start();
    assertFalse(SdkBridge.hasRewardedAds());

    SdkBridge.startLoadAd();
    idle();
    assertTrue(SdkBridge.hasRewardedAds());
  }

  /**
   * The probe fails because the test proxy closes every connection, but the ads still load, so
   * hasAdBlock stays false and no AdBlock Result line is logged.
   */
  @Test
  public void failedProbeAloneIsNoAdBlock() throws Exception
  {
    start();
    SdkBridge.gameReady();
    later(10);
    await(() -> AdManager.getInstance().isAdmobDomainFailed);

    assertTrue(AdManager.getInstance().isAdmobDomainFailed);
    assertFalse(SdkBridge.hasAdBlock());
    assertTrue(logs().stream().noneMatch(log -> log.startsWith("AdBlock Result")));
  }

  /**
   * A denied answer (-1) and an empty answer, both for the notification request code, each send
   * false; an answer for any other request code sends nothing.
   */
  @Test
  public void notificationPermissionDeniedOrCancelledAnswersFalse() throws Exception
  {
    start();
    SdkBridge.gameReady();
    String[] permissions = {android.Manifest.permission.POST_NOTIFICATIONS};
    host.onRequestPermissionsResult(SdkBridge.NOTIFICATION_REQUEST_CODE, permissions, new int[] {-1});
    host.onRequestPermissionsResult(SdkBridge.NOTIFICATION_REQUEST_CODE, new String[0], new int[0]);
    host.onRequestPermissionsResult(7, permissions, new int[] {0});

    assertEquals(Arrays.asList(false, false), sent("NotificationResult"));
  }

  /**
   * A cancelled login result sends a false result alone and leaves Facebook disconnected.
   */
  @Test
  public void cancelledFacebookLoginReportsFailure() throws Exception
  {
    start();
    SdkBridge.gameReady();
    SdkBridge.facebookConnect();
    // The login started an activity for result; replying to it goes through the host's
    // onActivityResult.
    ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
    shadowOf(host).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

    assertEquals("{\"result\":false}", sent("FacebookLoginResult").get(0).toString());
    assertFalse(SdkBridge.isFacebookConnected());
  }

  /**
   * A deferred Facebook app link found at start becomes both a DeepLinkNotify and an
   * AttributionNotify whose deeplink field holds the same URI.
   */
  @Test
  public void facebookDeferredAppLinkIsADeepLinkAndAttribution() throws Exception
  {
    AppLinkData.deferred = new AppLinkData(Uri.parse("braberio://invite/9"));
    start();
    SdkBridge.gameReady();

    assertEquals(Arrays.asList("braberio://invite/9"), sent("DeepLinkNotify"));
    JSONObject attribution = new JSONObject((String) sent("AttributionNotify").get(0));
    assertEquals("braberio://invite/9", attribution.getString("deeplink"));
  }

  /**
   * A link that arrives through onNewIntent after start reaches the game like a launch link does.
   */
  @Test
  public void newIntentIsCheckedForADeepLink() throws Exception
  {
    start();
    SdkBridge.gameReady();
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("braberio://event/5")));
    idle();

    assertEquals(Collections.singletonList("braberio://event/5"), sent("DeepLinkNotify"));
  }
}
