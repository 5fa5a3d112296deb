package co.braberio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.android.installreferrer.api.InstallReferrerClient;
import com.kochava.tracker.Tracker;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example host the way a game starts the SDK, reads what the game receives, and resets
 * the SDK's singletons and the stand-ins' records after each test. The JVM's https proxy is a local
 * socket that closes every connection, so the ad-block probe never leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase
{
  static
  {
    try {
      ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
      Thread closer = new Thread(() -> {
        while (true) {
          try (Socket socket = proxy.accept()) {
            // closed at once
          } catch (IOException e) {
            return;
          }
        }
      });
      closer.setDaemon(true);
      closer.start();
      System.setProperty("https.proxyHost", "127.0.0.1");
      System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  ExampleHostActivity host;
  org.robolectric.android.controller.ActivityController<ExampleHostActivity> controller;

  ExampleHostActivity start()
  {
    return start(null);
  }

  ExampleHostActivity start(String data)
  {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    if (data != null)
      intent.setData(Uri.parse(data));
    controller = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup();
    host = controller.get();
    idle();
    return host;
  }

  static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void later(long seconds)
  {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** Idles the main looper until the condition holds, for work that a background thread posts. */
  static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception
  {
    for (int i = 0; i < 200 && !condition.call(); i++) {
      Thread.sleep(25);
      idle();
    }
  }

  /** The payloads of the messages of that name that the game received, in order. */
  List<Object> sent(String name) throws JSONException
  {
    List<Object> found = new ArrayList<>();
    for (String message : host.messages) {
      JSONObject json = new JSONObject(message);
      if (json.getString("name").equals(name))
        found.add(json.opt("data"));
    }
    return found;
  }

  /** The texts of the LogMessages that the game received. */
  List<String> logs() throws JSONException
  {
    List<String> found = new ArrayList<>();
    for (Object data : sent("LogMessage"))
      found.add(((JSONObject) data).getString("data"));
    return found;
  }

  /** Drops the managers' singletons, so the next getInstance makes a new one. */
  static void reset(Class<?>... managers) throws Exception
  {
    for (Class<?> manager : managers) {
      java.lang.reflect.Field instance = manager.getDeclaredField("mInstance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  @After
  public void resetSingletons() throws Exception
  {
    reset(SdkBridge.class, AdManager.class, BranchManager.class, EventManager.class, FacebookManager.class,
        FirebaseManager.class, GoogleBillingManager.class, InstallRefererManager.class, KochavaManager.class);
    SdkBridge.advertisingId = null;
    SdkBridge.appKey = null;
    BillingClient.catalogue.clear();
    BillingClient.owned.clear();
    BillingClient.nextPurchaseState = null;
    AccessToken.setCurrentAccessToken(null);
    AppEventsLogger.events.clear();
    AppEventsLogger.purchases.clear();
    AppLinkData.deferred = null;
    FirebaseAnalytics.userId = null;
    FirebaseAnalytics.userProperties.clear();
    FirebaseAnalytics.events.clear();
    FirebaseInAppMessaging.triggered.clear();
    InstallReferrerClient.referrer = null;
    Branch.branchKey = null;
    Branch.purchases.clear();
    BranchEvent.logged.clear();
    ReviewManager.launched.clear();
    Tracker tracker = Tracker.getInstance();
    tracker.appGuid = null;
    tracker.identityLinks.clear();
    tracker.customValues.clear();
    tracker.sent.clear();
  }
}
