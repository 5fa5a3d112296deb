/*
 * Wraps the Facebook SDK for login, app-event logging and deferred app links. init checks that
 * three string resources exist, then creates the event logger and callback manager, registers a
 * login callback that reports to the FacebookListener, and forwards any deferred app link to
 * SdkBridge. The isInit flag gates every other method: before a successful init they do nothing or
 * return false or null, and login reports failure at once.
 */
package co.braberio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {

    // INSTANCE
    private static FacebookManager mInstance= null;

    public static FacebookManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new FacebookManager();
        }
        return mInstance;
    }
    private Activity activity;

    private FacebookListener facebookListener;

    public CallbackManager callbackManager;

    final String LOG_TAG_NAME = getClass().getSimpleName();

    private AppEventsLogger logger = null;
    /**
     * Set only at the end of a fully successful init; it stays false if a resource check or SDK
     * call throws, so a later init call tries again.
     */
    private boolean isInit;

    public FacebookManager() {
        this.facebookListener = null;
        this.callbackManager = null;
        this.logger = null;
        this.isInit = false;
    }

    public void setFacebookListener(FacebookListener facebookListener) {
        this.facebookListener = facebookListener;
    }


    @SuppressLint("LongLogTag")
    public void init(Activity activity)
    {
        if(this.isInit)
            return;

        try {
            this.activity = activity;

            // getIdentifier returns 0 when no such string resource exists in the app package;
            // throwing sends control to the catch below, which logs and leaves the manager
            // uninitialised.
            if(activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName()) == 0)
                throw new Exception("Missing facebook_app_id");

            if(activity.getResources().getIdentifier("fb_login_protocol_scheme", "string", activity.getPackageName()) == 0)
                throw new Exception("Missing fb_login_protocol_scheme");


            if(activity.getResources().getIdentifier("facebook_client_token", "string", activity.getPackageName()) == 0)
                throw new Exception("Missing facebook_client_token");

            logger = AppEventsLogger.newLogger(activity);

            Log.v(LOG_TAG_NAME, "init");
            this.callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.v(LOG_TAG_NAME, "login success");
                            if(facebookListener != null)
                                facebookListener.onLoginSuccess(new FacebookLoginData(true, getCurrentAccessToken(), getCurrentUserId()));

                        }
                        @Override
                        public void onCancel() {
                            // Cancel and error both map to onLoginFail, so the listener cannot
                            // tell them apart.
                            Log.v(LOG_TAG_NAME, "login cancel");
                            if(facebookListener != null)
                                facebookListener.onLoginFail();
                        }
                        @Override
                        public void onError(FacebookException exception) {
                            Log.v(LOG_TAG_NAME, "login fail");
                            Log.v(LOG_TAG_NAME, exception.getMessage());
                            if(facebookListener != null)
                                facebookListener.onLoginFail();
                        }
                    });


            // Runs asynchronously after init returns; when a deferred link with a target URI
            // arrives, it becomes SdkBridge's deep-link query and is also sent as attribution JSON
            // of the form {"AttributionPlatform":"braberio","deeplink":uri}.
            AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {


                    if (appLinkData != null) {
                        Uri uri = appLinkData.getTargetUri();
                        // skip a missing uri
                        if (uri != null) {
                            String deepLink = uri.toString();
                            Log.d(LOG_TAG_NAME, "Deep link retrieved: " + deepLink);
                            SdkBridge.getInstance().setDeepLinkQuery(uri);
                            try {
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
                    }
                }
            });


        }  catch (Exception e) {
            Log.w(LOG_TAG_NAME, "FacebookSDK not init due to missing id");
            Log.w(LOG_TAG_NAME, e.getMessage());
            // Returning here skips setting isInit, although activity has already been stored.
            return;
        }
        this.isInit = true;
    }

    public void logout() {

        if(!this.isInit) {
            return;
        }

        LoginManager.getInstance().logOut();
    }

    public void login()
    {
        if(!this.isInit) {
            // Before init the listener is told of failure synchronously instead of a login being
            // started.
            if (facebookListener != null)
                facebookListener.onLoginFail();
            return;
        }

        Log.v(LOG_TAG_NAME, "facebook login");
        // Requests only the public_profile read permission; the result comes back through the
        // callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile"));
    }

    public boolean isConnected()
    {
        if(!this.isInit)
            return false;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void logPurchase(double value, String currency)
    {
        if(!this.isInit)
            return;

        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code, and nothing here catches it. BigDecimal.valueOf uses the double's string
        // form, so 1.99 stays 1.99.
        logger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency));
    }

    public void logEvent( String eventName, Bundle bundle)
    {
        if(!this.isInit)
            return;

        // Dropped silently before init, so EventManager's fan-out simply skips Facebook in that
        // case.
        logger.logEvent(eventName, bundle);
    }


    /**
     * Returns null if not initialised, if no token exists or if it has expired; otherwise the
     * token's user id.
     */
    public String getCurrentUserId()
    {
        if(!this.isInit)
            return null;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || accessToken.isExpired())
            return null;
        return accessToken.getUserId();
    }

    public String getCurrentAccessToken()
    {
        if(!this.isInit)
            return null;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || accessToken.isExpired())
            return null;
        return accessToken.getToken();
    }
}
