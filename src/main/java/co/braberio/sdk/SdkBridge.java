/*
 * Bridges a game layer to Android services. The game calls the static methods here, which reach
 * the platform or singleton managers, often on the activity's UI thread. Results go back as
 * BridgeMessage objects, serialized to JSON and passed to an INativeSender. One shared instance
 * holds the activity, the sender and a queue, and init must run before any helper that touches the
 * activity. Outgoing messages wait in the queue until gameReady sets the ready flag, then leave in
 * arrival order. Deep link, attribution and install referer values are held in fields until the
 * game is ready, sent, and then cleared.
 */
package co.braberio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.kochava.tracker.events.Event;
import com.kochava.tracker.events.EventType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkBridge
{
  /**
   * Request code passed to requestPermissions for notifications, and matched again in
   * onRequestPermissionsResult to route the answer back to the game.
   */
  public static final int NOTIFICATION_REQUEST_CODE = 150000;

  static String advertisingId;
  static String appKey;

  final static String LOG_TAG_NAME = "SdkBridge";

  /**
   * Set once by init. Every static helper that reaches the platform dereferences it, so those
   * helpers need init to have run first.
   */
  private Activity activity;

  private static SdkBridge mInstance = null;
  private Gson gson = new Gson();
  /**
   * Guards init so only the first call takes effect; later calls keep the first activity and
   * sender.
   */
  private boolean isInit = false;
  /**
   * Stays false until gameReady runs. While it is false, queued messages are held and the parked
   * deep link, attribution and referer are not sent.
   */
  private boolean isGameReady = false;
  private INativeSender nativeSender;
  /**
   * Each last* field holds a value that arrived before the game was ready, and is reset to null
   * once delivered.
   */
  private Uri lastDeepLinkQuery = null;
  private String lastAttribution = null;
  private String lastInstallReferer = null;
  /**
   * Messages awaiting delivery. It is also the lock object, since both the advertising ID
   * background task and UI-thread callbacks append to it.
   */
  private ArrayList<BridgeMessage> pendingMessage = new ArrayList<>();

  public static void copyToClipboard(String txtCopy)
  {
    // Clipboard access is posted to the UI thread, and the clip holds the text as plain text with
    // no label.
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      ClipboardManager clipboard = (ClipboardManager)SdkBridge.getInstance().activity.
        getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText(null, txtCopy);
      clipboard.setPrimaryClip(clip);
    });
  }

  private void dispatchMessage()
  {
    if(this.isGameReady)
    {
      synchronized (this.pendingMessage)
      {
        // Drains from the front, so messages reach the sender in the order sendMessage queued
        // them. The lock is held for the whole drain, so a concurrent sendMessage waits until it
        // finishes.
        while(this.pendingMessage.size() != 0)
        {
          BridgeMessage bridgeMessage = this.pendingMessage.remove(0);
          this.nativeSender.sendMessage(gson.toJson(bridgeMessage));
        }
      }
    }
  }

  public static void facebookConnect()
  {
    FacebookManager.getInstance().login();
  }

  public static void facebookLogout()
  {
    FacebookManager.getInstance().logout();
  }

  public static void gameReady()
  {
    // The flag is set first because each send helper below returns early while it is false. The
    // queue drains first, then the deep link, attribution and install referer follow in that
    // order.
    SdkBridge.getInstance().isGameReady = true;
    SdkBridge.getInstance().dispatchMessage();
    SdkBridge.sendDeepLinkQuery();
    SdkBridge.sendAttribution();
    SdkBridge.sendInstallReferer();
  }

  public static String getAdvertisingId()
  {
    return advertisingId;
  }

  public static String getAppKey()
  {
    return appKey;
  }

  public static String getAppVersion()
  {
    PackageInfo pInfo = null;
    try {
      pInfo = SdkBridge.getInstance().activity.getPackageManager().getPackageInfo(SdkBridge.getInstance().activity.getPackageName(), 0);
      return pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // Falls back to the literal UNKNOWN when the package manager cannot find this app's own
      // package.
      return "UNKNOWN";
    }

  }

  public static String getAssetPackPath(String assetPackName){
    String assetPackPath = "";
    try {
      Log.v("AssetDelivery", assetPackName);

      // If the pack has no location, getPackLocation yields null and the chained call throws. The
      // catch below turns that, like any other failure, into an empty string, so callers test for
      // empty rather than null.
      assetPackPath = AssetPackManagerFactory.getInstance(SdkBridge.getInstance().activity).getPackLocation(assetPackName).assetsPath();
      Log.v("AssetDelivery", assetPackPath == null ? "null" : assetPackPath);
      // Asset not found !
      if (assetPackPath == null) {
        assetPackPath = "";
      }

    } catch (Exception e) {
      Log.e("AssetDelivery", "exception", e);
      assetPackPath = "";
    }
    return assetPackPath;
  }

  public static String getFacebookUserId()
  {
    return FacebookManager.getInstance().getCurrentUserId();
  }

  public static void getFcmToken()
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      // The token arrives in a callback and goes back as FirebaseTokenResult, so this method
      // itself returns nothing.
      FirebaseManager.getInstance().requestFcm(token -> {
        BridgeMessage bridgeMessage = new BridgeMessage("FirebaseTokenResult", token);
        SdkBridge.getInstance().sendMessage(bridgeMessage);
      });
    });
  }

  public static SdkBridge getInstance()
  {
    // Lazily creates the single shared instance on first use; every static helper reaches state
    // through it.
    if(SdkBridge.mInstance == null)
      SdkBridge.mInstance = new SdkBridge();
    return SdkBridge.mInstance;
  }

  public static boolean hasAdBlock()
  {
    return AdManager.getInstance().hasAdBlock();
  }

  public static boolean hasInterstitialAds()
  {
    return AdManager.getInstance().hasInterstitialAd();
  }

  public static boolean hasNetwork()
  {
    ConnectivityManager conMgr = (ConnectivityManager)SdkBridge.getInstance().activity.getSystemService (Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = conMgr.getActiveNetworkInfo();
    // Only Wi-Fi and mobile connections count. No active network, or any other connection type,
    // gives false.
    if(info != null)
    {
      if(info.getType() == ConnectivityManager.TYPE_WIFI)
        return true;
      if(info.getType() == ConnectivityManager.TYPE_MOBILE)
        return true;
    }
    return false;
  }

  public static boolean hasRewardedAds()
  {
    return AdManager.getInstance().hasRewardedAds();
  }

  public static void inAppReview()
  {
    Log.v(SdkBridge.LOG_TAG_NAME, "inAppReview run");
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      final ReviewManager reviewManager = ReviewManagerFactory.create(SdkBridge.getInstance().activity);
      final Task<ReviewInfo> request = reviewManager.requestReviewFlow();
      // Review info is requested first, and the flow is launched only on success. Its completion
      // is only logged, so nothing is reported back to the game.
      request.addOnCompleteListener(task -> {
        if (task.isSuccessful())
        {
          ReviewInfo reviewInfo = task.getResult();
          Task<Void> flow = reviewManager.launchReviewFlow(SdkBridge.getInstance().activity, reviewInfo);
          flow.addOnCompleteListener(taskUI -> {
            Log.v(SdkBridge.LOG_TAG_NAME, "inAppReview launch successful");
          });
        }
        else
        {
          Log.v(SdkBridge.LOG_TAG_NAME, "inAppReview cannot launch " + task.getException().getMessage());
        }
      });
    });
  }

  public static void initBranch(int ucid, int subsUcid)
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      BranchManager.getInstance().init(SdkBridge.getInstance().activity.getApplication(), ucid, subsUcid);
      BranchManager.getInstance().initSession(SdkBridge.getInstance().activity, 0);
    });
  }

  public static boolean isFacebookConnected()
  {
    return FacebookManager.getInstance().isConnected();
  }

  public static boolean isNotificationPermissionGranted()
  {
    Log.v(SdkBridge.LOG_TAG_NAME, "isNotificationPermissionGranted " + NotificationManagerCompat.from(SdkBridge.getInstance().activity).areNotificationsEnabled());
    return NotificationManagerCompat.from(SdkBridge.getInstance().activity).areNotificationsEnabled();
  }

  public static void logEvent(String eventName, String param)
  {
    EventManager.getInstance().logEvent(eventName, param);
  }

  public static void openStoreApp(String packageName)
  {
    Intent i = new Intent(Intent.ACTION_VIEW);
    // The package name becomes the id query value of the store details page. setPackage restricts
    // the intent to the store app rather than any handler of the URL.
    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    i.setPackage("com.android.vending");
    SdkBridge.getInstance().activity.startActivity(i);
  }

  public static void openUrl(String url)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    SdkBridge.getInstance().activity.startActivity(intent);
  }

  public static void purchase(String productId, String userId)
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      GoogleBillingManager.getInstance().purchase(productId, userId);
    });

  }

  public static void queryProductDetail(String productId)
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      GoogleBillingManager.getInstance().queryProductDetail(productId, null);
    });
  }

  public static void requestNotificationPermission()
  {
    Log.v(SdkBridge.LOG_TAG_NAME, "requestNotificationPermission");
    // Asks only when both the permission check and the notifications-enabled check fail. Otherwise
    // it answers at once with NotificationResult true; when a request is made, the answer arrives
    // later through onRequestPermissionsResult.
    if((ContextCompat.checkSelfPermission(SdkBridge.getInstance().activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) && (!SdkBridge.isNotificationPermissionGranted()))
    {
      Log.v(SdkBridge.LOG_TAG_NAME, "requestNotificationPermission requesting");
      ActivityCompat.requestPermissions(
              SdkBridge.getInstance().activity,
              new String[] { Manifest.permission.POST_NOTIFICATIONS },
              SdkBridge.NOTIFICATION_REQUEST_CODE
      );
    }
    else
    {
      Log.v(SdkBridge.LOG_TAG_NAME, "requestNotificationPermission result already granted");
      BridgeMessage bridgeMessage = new BridgeMessage("NotificationResult", true);
      SdkBridge.getInstance().sendMessage(bridgeMessage);
    }
  }

  private static void sendAttribution()
  {
    // Does nothing until the game is ready; the value stays parked, and gameReady calls this
    // again.
    if(SdkBridge.getInstance().isGameReady && SdkBridge.getInstance().lastAttribution != null)
    {
      BridgeMessage bridgeMessage = new BridgeMessage("AttributionNotify", SdkBridge.getInstance().lastAttribution.toString());
      SdkBridge.getInstance().sendMessage(bridgeMessage);

      // Clearing after sending keeps a later gameReady from resending the value, and lets
      // setAttribution accept the same value again.
      SdkBridge.getInstance().lastAttribution = null;
    }
  }

  private static void sendDeepLinkQuery()
  {
    if(SdkBridge.getInstance().isGameReady && SdkBridge.getInstance().lastDeepLinkQuery != null)
    {
      BridgeMessage bridgeMessage = new BridgeMessage("DeepLinkNotify", SdkBridge.getInstance().lastDeepLinkQuery.toString());
      SdkBridge.getInstance().sendMessage(bridgeMessage);

      SdkBridge.getInstance().lastDeepLinkQuery = null;
    }
  }

  private static void sendInstallReferer()
  {
    if(SdkBridge.getInstance().isGameReady && SdkBridge.getInstance().lastInstallReferer != null)
    {
      BridgeMessage bridgeMessage = new BridgeMessage("InstallRefererNotify", SdkBridge.getInstance().lastInstallReferer);
      SdkBridge.getInstance().sendMessage(bridgeMessage);

      SdkBridge.getInstance().lastInstallReferer = null;
    }
  }

  private void sendMessage(BridgeMessage bridgeMessage)
  {
    synchronized (this.pendingMessage)
    {
      this.pendingMessage.add(bridgeMessage);
    }
    // Without a sender the message stays queued rather than being dropped.
    if(nativeSender == null)
    {
      Log.v(SdkBridge.LOG_TAG_NAME, "NO NATIVE SENDER");
      return;
    }
    // dispatchMessage itself holds the message back if gameReady has not been called yet.
    this.dispatchMessage();
  }

  public static void setShouldLoadAd(boolean value)
  {
    AdManager.getInstance().shouldLoadAd = value;
  }

  public static void setUserId(String userId)
  {
    EventManager.getInstance().setUserId(userId);
  }

  public static void setUserProperty(String type, String value)
  {
    EventManager.getInstance().setUserProperty(type, value);
  }

  public static void share(String title, String msg, String url){
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, title);
      // The shared text puts the URL first, then a blank line, then the message: url x and msg y
      // become x, two newlines, y.
      intent.putExtra(Intent.EXTRA_TEXT, url + "\n\n" + msg);
      SdkBridge.getInstance().activity.startActivity(Intent.createChooser(intent, "Share..."));
    });


  }


  public static void showRewardedAds()
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {

      // isFinished from the ad manager's callback is reported as RewardedAdsShowResult. The reward
      // itself is sent separately, by the listener set in init.
      AdManager.getInstance().showAd(isFinished -> {
        BridgeMessage bridgeMessage = new BridgeMessage("RewardedAdsShowResult", isFinished);
        SdkBridge.getInstance().sendMessage(bridgeMessage);
      });
    });

  }

  public static boolean showInterstitialAds()
  {
    // Returns true as soon as an ad is available. The show runs later on the UI thread, so true
    // does not confirm the ad was displayed.
    if(AdManager.getInstance().hasInterstitialAd()) {
      SdkBridge.getInstance().activity.runOnUiThread(() -> {
        AdManager.getInstance().showInterstitialAd();
      });

      return true;
    }
    return false;
  }

  public static void startLoadAd()
  {
    AdManager.getInstance().shouldLoadAd = true;
    AdManager.getInstance().initAd();
  }

  public static void toast(String message)
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      Toast toast = Toast.makeText(SdkBridge.getInstance().activity, message, Toast.LENGTH_SHORT);
      toast.show();
    });
  }

  public static void triggerEvent(String event)
  {
    SdkBridge.getInstance().activity.runOnUiThread(() -> {
      FirebaseManager.getInstance().triggerEvent(event);
    });
  }

  /**
   * From API 26 (O), VibrationEffect is used with the default amplitude. Older versions take the
   * duration directly.
   */
  @SuppressLint("MissingPermission")
  public static void vibrate(int miliSecond)
  {
    Vibrator vibrator = (Vibrator)SdkBridge.getInstance().activity.getSystemService(Context.VIBRATOR_SERVICE);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      vibrator.vibrate(VibrationEffect.createOneShot(miliSecond, VibrationEffect.DEFAULT_AMPLITUDE));
    }
    else
    {
      vibrator.vibrate(miliSecond);
    }
  }

  public void handleCustomDeepLink(Intent intent)
  {
    Log.v(SdkBridge.LOG_TAG_NAME, "handleCustomDeepLink");
    // Intents without data leave the stored deep link untouched.
    Uri data = intent.getData();
    if(data != null)
    {
      Log.v(SdkBridge.LOG_TAG_NAME, "Maunal: " + data.toString());
      this.setDeepLinkQuery(data);
    }
  }

  public void init(Activity _activity,  INativeSender _nativeSender)
  {
    if(this.isInit)
      return;
    this.isInit = true;
    this.activity = _activity;
    this.nativeSender = _nativeSender;

    // The advertising ID is fetched on a pool thread because that lookup blocks. On failure
    // advertisingId keeps its previous value and no Gaid property is sent.
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params)
      {
        try {
          SdkBridge.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(_activity.getApplicationContext()).getId();

          // Queued like any other message, so it reaches the game only after gameReady.
          updateUserProperty("Gaid", SdkBridge.advertisingId);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return SdkBridge.advertisingId;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    // getIdentifier returns 0 when no string resource named app_key exists; appKey then stays
    // null.
    int appKey_Id = _activity.getResources().getIdentifier("app_key", "string", _activity.getPackageName());
    if(appKey_Id != 0)
    {
      SdkBridge.appKey = _activity.getResources().getString(appKey_Id);
    }

    // Listeners are registered before the manager init calls at the end of this method, so results
    // from those managers are routed through sendMessage.
    GoogleBillingManager.getInstance().setPurchaseListener(new PurchaseListener() {
      @Override
      public void onPurchaseDone(Purchase purchase)
      {
        // Only the first product of the purchase is reported.
        PurchaseResultData data = new PurchaseResultData(true, purchase.getOrderId(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOriginalJson(), purchase.getProducts().get(0), purchase.getPurchaseToken());
        BridgeMessage bridgeMessage = new BridgeMessage("PurchaseResult", data);
        SdkBridge.this.sendMessage(bridgeMessage);
      }

      @Override
      public void onPurchaseFail()
      {
        PurchaseResultData data = new PurchaseResultData(false);
        BridgeMessage bridgeMessage = new BridgeMessage("PurchaseResult", data);
        SdkBridge.this.sendMessage(bridgeMessage);
      }
    });

    FacebookManager.getInstance().setFacebookListener(new FacebookListener() {

      @Override
      public void onLoginFail()
      {
        FacebookLoginData data = new FacebookLoginData(false);
        BridgeMessage bridgeMessage = new BridgeMessage("FacebookLoginResult", data);
        SdkBridge.this.sendMessage(bridgeMessage);
      }

      @Override
      public void onLoginSuccess(FacebookLoginData _data)
      {
        BridgeMessage bridgeMessage = new BridgeMessage("FacebookLoginResult", _data);
        SdkBridge.this.sendMessage(bridgeMessage);
      }
    });

    AdManager.getInstance().setAdListener(new AdListener()
    {
      @Override
      public void onReward()
      {
        BridgeMessage bridgeMessage = new BridgeMessage("RewardedAdsReward", true);
        SdkBridge.this.sendMessage(bridgeMessage);
      }
    });

    GoogleBillingManager.getInstance().init(_activity);
    FacebookManager.getInstance().init(_activity);
    FirebaseManager.getInstance().init(_activity);
    KochavaManager.getInstance().init(_activity);
    AdManager.getInstance().init(_activity);
    InstallRefererManager.getInstance().init(_activity);
  }

  public void logMessage(String category, String data)
  {
    LogMessage logMessage = new LogMessage(category, data);
    this.sendMessage(new BridgeMessage("LogMessage", logMessage));
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Activity results are forwarded only once the Facebook manager has a callback manager;
    // otherwise they are ignored.
    if (FacebookManager.getInstance().callbackManager != null)
    {
      FacebookManager.getInstance().callbackManager.onActivityResult(
                    requestCode, resultCode, data);
    }
  }

  public void onAdShow(AdType adType, String adUnit, double value, AdValuePrecisionType precisionType)
  {
    // Unlike other messages, ad show notices arriving before gameReady are dropped rather than
    // queued.
    if(SdkBridge.getInstance().isGameReady)
    {
      AdShowNotifyData data = new AdShowNotifyData(adType, adUnit, value, precisionType);
      BridgeMessage bridgeMessage = new BridgeMessage("AdShowNotify", data);
      SdkBridge.getInstance().sendMessage(bridgeMessage);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case NOTIFICATION_REQUEST_CODE:
        {
          // An empty grantResults array counts as denied. Only the first entry is read, matching
          // the single permission requested.
          boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
          Log.v(SdkBridge.LOG_TAG_NAME, "requestNotificationPermission result from listener " + result);
          BridgeMessage bridgeMessage = new BridgeMessage("NotificationResult", result);
          SdkBridge.getInstance().sendMessage(bridgeMessage);

        }
        break;
    }

  }

  public void setAttribution(String attribution)
  {
    // An equal value that is still waiting is ignored. Delivery resets the field, so the same
    // value can be sent again later.
    if(this.lastAttribution != null && this.lastAttribution.equals(attribution))
      return;
    this.lastAttribution = attribution;
    SdkBridge.sendAttribution();
  }

  public void setDeepLinkQuery(Uri deepLinkquery)
  {
    if(this.lastDeepLinkQuery != null && this.lastDeepLinkQuery.equals(deepLinkquery))
      return;
    // Each new deep link is also recorded as a Kochava DEEPLINK event before it is parked. The URI
    // must be non-null, since toString is called on it.
    KochavaManager.getInstance().sendKochavaEvent(Event.buildWithEventType(EventType.DEEPLINK).setUri(deepLinkquery.toString()));
    this.lastDeepLinkQuery = deepLinkquery;
    SdkBridge.sendDeepLinkQuery();
  }

  public void setInstallReferer(String installReferer)
  {
    // Branch setup runs only for referers that start with branch or utm_source=branch, the organic
    // Play value, the unset utm pair, or the facebook apps source. Every referer is still parked
    // and sent afterwards.
    if(installReferer.startsWith("branch") || installReferer.startsWith("utm_source=branch") ||
    installReferer.equals("utm_source=google-play&utm_medium=organic") ||
    installReferer.startsWith("utm_source=(not%20set)&utm_medium=(not%20set)") ||
    installReferer.startsWith("utm_source=apps.facebook.com"))
    {
      try
      { // detect ucid for Branch init
        int branchUcid = 0;
        Pattern r1 = Pattern.compile("branch_(\\d+)");
        Pattern r2 = Pattern.compile("branch_(\\d+)_(\\d+)");
        Matcher m1 = r1.matcher(installReferer);
        Matcher m2 = r2.matcher(installReferer);
        if (m1.find())
        { // ucid and optional subs ucid from the install referer, e.g. utm_source=branch_77_12
          branchUcid = Integer.parseInt(m1.group(1));
          // This default is used when the referer has only one number: branch_5 gives init with 5
          // and 100.
          int collectionUcid = 100;
          if (m2.find())
            collectionUcid = Integer.parseInt(m2.group(2)); // subs ucid
          BranchManager.getInstance().init(SdkBridge.getInstance().activity.getApplication(), branchUcid, collectionUcid);
        }
        else
        {
          BranchManager.getInstance().init(SdkBridge.getInstance().activity.getApplication());
        }
      }
      catch (Exception ex)
      {
      }
      // The session starts whether or not the block above threw. For example, a number too large
      // for int makes parseInt throw, which skips init but not this call.
      BranchManager.getInstance().initSession(SdkBridge.getInstance().activity, 0);
    }

    // Unlike the other setters, there is no duplicate check here; each call parks the new referer.
    this.lastInstallReferer = installReferer;
    SdkBridge.sendInstallReferer();
  }

  public void updateUserProperty(String name, Object value)
  {
    // Values are queued as UpdateUserPropertyNotify. init uses this from its background thread to
    // send the Gaid advertising ID.
    UpdateUserPropertyData data = new UpdateUserPropertyData(name, value);
    BridgeMessage bridgeMessage = new BridgeMessage("UpdateUserPropertyNotify", data);
    SdkBridge.getInstance().sendMessage(bridgeMessage);
  }

}
