/*
 * Wraps Firebase Analytics, Dynamic Links, In-App Messaging and Cloud Messaging. init must run
 * first: it stores the activity and analytics instance that the other methods use, then watches
 * the prefs file named google.analytics.deferred.deeplink.prefs and hands any stored deep link to
 * SdkBridge, once immediately and again on each change. checkDeepLink resolves a dynamic link from
 * an intent and falls back to SdkBridge's custom handling when there is none or the lookup fails.
 */
package co.braberio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {

    // INSTANCE
    private static FirebaseManager mInstance= null;

    public static FirebaseManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new FirebaseManager();
        }
        return mInstance;
    }

    private Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;

    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener
     * referenced nowhere else could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener deepLinkListener;
    final String LOG_TAG_NAME = getClass().getSimpleName();


    /**
     * Reads the "deeplink" entry from the prefs file. If it is present, it sets the deep-link
     * query and sends attribution JSON {"AttributionPlatform":"braberio","deeplink":...}. If it is
     * absent, only a message is logged.
     */
    @SuppressLint("LongLogTag")
    private void handleDDL(SharedPreferences prefs)
    {
        String deepLink = prefs.getString("deeplink", null);
        double timestamp = Double.longBitsToDouble(prefs.getLong("timestamp", 0));
        if (deepLink != null) {
            Log.d(LOG_TAG_NAME, "Deep link retrieved: " + deepLink);
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "deeplink retrieved: " + deepLink);
            SdkBridge.getInstance().setDeepLinkQuery(Uri.parse(deepLink));

            try
            {
                JSONObject obj = new JSONObject();
                obj.put("AttributionPlatform", "braberio");
                obj.put("deeplink", deepLink);
                SdkBridge.getInstance().setAttribution(obj.toString());
            }
            catch(JSONException e)
            {
                Log.e(LOG_TAG_NAME, e.getMessage());
            }
        }
        else
        {
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "deeplink null");
        }
    }

    public void checkDeepLink(Intent intent)
    {
        // Both listeners are scoped to the stored activity, so this needs init to have run, and
        // they are dropped when that activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this.activity, (pendingDynamicLinkData)-> {
                    Log.v(LOG_TAG_NAME, "checkDeepLink success");
                    if(pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        Log.v(LOG_TAG_NAME, "deepLink " + deepLink);
                        SdkBridge.getInstance().setDeepLinkQuery(deepLink);
                    }
                    else
                    {
                        Log.v(LOG_TAG_NAME, "checkDeepLink success no custom deeplink");
                        // With no dynamic link in the intent, SdkBridge.handleCustomDeepLink gets
                        // the raw intent instead.
                        SdkBridge.getInstance().handleCustomDeepLink(intent);
                    }
                })
                .addOnFailureListener(this.activity, (e)->
                {
                    Log.w(LOG_TAG_NAME, "getDynamicLink:onFailure", e);
                    // A failed lookup takes the same fallback as an empty result.
                    SdkBridge.getInstance().handleCustomDeepLink(intent);
                });
    }

    public void init(Activity activity)
    {
        this.activity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0);
        this.preferences = prefs;
        // Fires for any key changed in this file, including timestamp, and rereads the whole file
        // each time, so the same link can be reported more than once.
        this.deepLinkListener = (pref, key)
                -> {
            Log.d(LOG_TAG_NAME, "Deep link changed");
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Deep link changed: " + key);
            handleDDL(pref);
        };
        // Registered before the initial read so that a write landing between the two is not
        // missed.
        preferences.registerOnSharedPreferenceChangeListener(deepLinkListener);
        // check the stored deep link once
        handleDDL(prefs);
    }

    public void setUserId(String id)
    {
        // mFirebaseAnalytics is null until init, so setUserId, setUserProperty and logEvent throw
        // NullPointerException if called earlier; EventManager's catch turns that into a log line.
        mFirebaseAnalytics.setUserId(id);
    }

    public void setUserProperty(String name, String value )
    {
        mFirebaseAnalytics.setUserProperty(name, value);
    }

    public void logEvent( String eventName, Bundle bundle)
    {
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void triggerEvent(String eventName)
    {
        // Triggers In-App Messaging campaigns set up for this event name; it does not depend on
        // init.
        FirebaseInAppMessaging.getInstance().triggerEvent(eventName);
    }

    public void requestFcm(FirebaseTokenListener listener)
    {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // The listener gets exactly one call: null when fetching the token fails,
                        // the token string otherwise, so it must not be null.
                        if (!task.isSuccessful()) {
                            Log.w(getClass().getSimpleName(), "Fetching FCM registration token failed", task.getException());
                            listener.onTokenResponse(null);
                            return;
                        }
                        String token = task.getResult();
                        listener.onTokenResponse(token);
                    }
                });
    }

}
