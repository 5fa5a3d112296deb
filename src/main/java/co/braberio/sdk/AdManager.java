/*
 * Loads and shows one rewarded and one interstitial Google Mobile Ads unit for a single Activity,
 * after a User Messaging Platform consent check, and passes paid-ad revenue to the Firebase,
 * Facebook and Branch managers and to SdkBridge. init must run first: it stores the Activity and
 * the Volley queue, then the consent callbacks call initAd, which starts MobileAds once and then
 * both loaders and the repeating AdMob domain probe. Each loader keeps its ad in a field until it
 * is dismissed or fails to show, then reloads, and a failed load retries every 10 seconds. The
 * load-failure flag is shared by both loaders and, together with the domain-probe flag, decides
 * hasAdBlock.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {
    final String LOG_TAG_NAME = getClass().getSimpleName();
    /**
     * Lazily created shared instance; the constructor is public too, but only the instance made by
     * getInstance is kept here.
     */
    private static AdManager mInstance;
    /**
     * Ready interstitial ad, or null while loading, after a failed load or once it has been
     * dismissed or failed to show; hasInterstitialAd and showInterstitialAd test it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Ready rewarded ad under the same null rules; hasRewardedAds and showAd test it.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by init and used as the context for every resource lookup, load and show call, so init
     * has to come before any of them.
     */
    private Activity activity;
    private AdListener adListener;
    /**
     * Callback from the latest showAd call that found a ready rewarded ad; it hears the outcome
     * when that ad is dismissed or fails to show.
     */
    private AdCallback adCallback;
    private RequestQueue requestQueue;
    private ConsentInformation consentInformation;
    /**
     * Lets initAd start MobileAds at most once, even though init can reach initAd from several
     * consent paths.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * When false, initAd returns before claiming the one-time guard, so setting this back to true
     * lets a later initAd call still start ads.
     */
    public boolean shouldLoadAd = true;
    /**
     * Written by both loaders, so the latest result from either format wins: a rewarded failure
     * can be cleared by an interstitial success and the other way round.
     */
    public boolean isLoadAdFailed = false;
    /**
     * Set by every response of the domain probe in checkAdmobDomain.
     */
    public boolean isAdmobDomainFailed = false;
    /**
     * Previous hasAdBlock result, so checkAdmobDomain logs only on a change.
     */
    private boolean lastHasAdBlockResult = false;

    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    public AdManager() {
        // Both flags are still false here, so this always starts as false.
        lastHasAdBlockResult = hasAdBlock();
    }

    /**
     * Looks up the rewarded unit id in the app's string resource admob_unit_id and requests a
     * rewarded ad; an exception thrown while starting the request is caught and dropped, and no
     * retry is scheduled for it.
     */
    private void loadAd() {
        try {
            int identifier = activity.getResources().getIdentifier("admob_unit_id", "string", activity.getPackageName());
            // getIdentifier returns 0 when the resource does not exist; then nothing is requested
            // and no retry is scheduled.
            if (identifier == 0) {
                Log.e(LOG_TAG_NAME, "Interstitial Ad not load due to missing ID");
                return;
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            Log.v(LOG_TAG_NAME, "isTestDevice: " + ((adRequest.isTestDevice(activity) ? "true" : "false")));
            String adUnitId = activity.getResources().getString(identifier);
            RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "RewardedAd onAdFailedToLoad - " + (loadAdError == null ? "null" : loadAdError.toString()));
                            Log.d(LOG_TAG_NAME, loadAdError.toString());
                            rewardedAd = null;
                            isLoadAdFailed = true;
                            // Retries the same load 10 seconds later on the main thread, and keeps
                            // doing so after every further failure with no limit.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            Log.d(LOG_TAG_NAME, "Ad was loaded.");
                            // Storing the ad makes hasRewardedAds true and lets showAd use it.
                            rewardedAd = ad;
                            isLoadAdFailed = false;
                            rewardedAd.setOnPaidEventListener(
                                    adValue -> {
                                        // These values can be used to extract revenue data.
                                        Log.d(LOG_TAG_NAME, "setOnPaidEventListener");
                                        String currency = adValue.getCurrencyCode();
                                        double valueMicros = adValue.getValueMicros();
                                        int precisionType = adValue.getPrecisionType();
                                        // Converts micro-units to whole currency units, for
                                        // example 2,500,000 micros becomes 2.5; this value goes to
                                        // every receiver below.
                                        double cpm = valueMicros * 1.0 / Math.pow(10, 6);
                                        // The SDK's precision int is used as an index into the
                                        // declared order of AdValuePrecisionType, so that enum's
                                        // constants have to stay in step with those int codes.
                                        AdValuePrecisionType precision = AdValuePrecisionType.values()[precisionType];
                                        Bundle firebaseAdParams = new Bundle();
                                        // Firebase gets format, unit id, precision name, currency
                                        // and the converted value under et_ad_impression.
                                        firebaseAdParams.putString("ad_format", "Rewarded");
                                        firebaseAdParams.putString("ad_unit_name", adUnitId);
                                        firebaseAdParams.putString("ad_precision_type", precision.toString());
                                        firebaseAdParams.putString("currency", currency);
                                        firebaseAdParams.putDouble("value", cpm);
                                        FirebaseManager.getInstance().logEvent("et_ad_impression", firebaseAdParams);
                                        // The same bundle is logged to Facebook under two event
                                        // names, then a second bundle with the same contents under
                                        // AdImpression.
                                        Bundle facebookParams = new Bundle();
                                        facebookParams.putString("fb_currency", currency);
                                        facebookParams.putDouble("_valueToSum", cpm);
                                        FacebookManager.getInstance().logEvent("ads_revenue", facebookParams);
                                        FacebookManager.getInstance().logEvent("app_revenue", facebookParams);
                                        Bundle eventParams = new Bundle();
                                        eventParams.putString("fb_currency", currency);
                                        eventParams.putDouble("_valueToSum", cpm);
                                        FacebookManager.getInstance().logEvent("AdImpression", eventParams);
                                        // BranchManager records this as a rewarded video ad view
                                        // carrying the converted value.
                                        BranchManager.getInstance().logRewardedAd(cpm);
                                        Log.d(LOG_TAG_NAME, "log onAdShow");
                                        SdkBridge.getInstance().onAdShow(AdType.Rewarded, adUnitId, cpm, precision);
                                    }
                            );
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    Log.d(LOG_TAG_NAME, "Ad was clicked.");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    Log.d(LOG_TAG_NAME, "Ad dismissed fullscreen content.");
                                    // Cleared before the callback, so hasRewardedAds is already
                                    // false when the caller hears the result, until the reload
                                    // below fills it again.
                                    rewardedAd = null;
                                    if (adCallback != null) {
                                        // true here only means the ad was shown and then closed;
                                        // whether a reward was earned arrives separately through
                                        // adListener.onReward in showAd.
                                        adCallback.onAdShowResult(true);
                                    }
                                    loadAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    Log.e(LOG_TAG_NAME, "Ad failed to show fullscreen content.");
                                    // A show failure also drops the ad, reports false and reloads,
                                    // so a later showAd can try a fresh ad.
                                    rewardedAd = null;
                                    if (adCallback != null) {
                                        adCallback.onAdShowResult(false);
                                    }
                                    loadAd();
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    Log.d(LOG_TAG_NAME, "Ad recorded an impression.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.d(LOG_TAG_NAME, "Ad showed fullscreen content.");
                                    SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "RewardedAd shown");
                                }
                            });
                        }
                    });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same flow as loadAd for the unit in the string resource admob_interstitial_unit_id, but with
     * no surrounding try/catch, and its dismiss and show-failure handlers only clear and reload
     * without notifying any callback.
     */
    private void loadInterstitialAd() {
        int identifier = activity.getResources().getIdentifier("admob_interstitial_unit_id", "string", activity.getPackageName());
        if (identifier == 0) {
            Log.e(LOG_TAG_NAME, "Interstitial Ad not load due to missing ID");
            return;
        }
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Log.v(LOG_TAG_NAME, "isTestDevice: " + ((adRequest.isTestDevice(activity) ? "true" : "false")));
        String adUnitId = activity.getResources().getString(identifier);
        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d(LOG_TAG_NAME, "InterstitialAds loaded");
                        // Storing the ad makes hasInterstitialAd true and lets showInterstitialAd
                        // use it.
                        mInterstitialAd = interstitialAd;
                        isLoadAdFailed = false;
                        mInterstitialAd.setOnPaidEventListener(adValue -> {
                            Log.d(LOG_TAG_NAME, "InterstitialAds setOnPaidEventListener");
                            String currency = adValue.getCurrencyCode();
                            double valueMicros = adValue.getValueMicros();
                            int precisionType = adValue.getPrecisionType();
                            // Same micro-unit conversion as for rewarded ads, for example
                            // 1,200,000 micros becomes 1.2.
                            double cpm = valueMicros * 1.0 / Math.pow(10, 6);
                            AdValuePrecisionType precision = AdValuePrecisionType.values()[precisionType];
                            Bundle firebaseAdParams = new Bundle();
                            firebaseAdParams.putString("ad_format", "Interstitial");
                            firebaseAdParams.putString("ad_unit_name", adUnitId);
                            firebaseAdParams.putString("ad_precision_type", precision.toString());
                            firebaseAdParams.putString("currency", currency);
                            firebaseAdParams.putDouble("value", cpm);
                            FirebaseManager.getInstance().logEvent("et_ad_impression", firebaseAdParams);
                            Bundle facebookParams = new Bundle();
                            facebookParams.putString("fb_currency", currency);
                            facebookParams.putDouble("_valueToSum", cpm);
                            FacebookManager.getInstance().logEvent("ads_revenue", facebookParams);
                            FacebookManager.getInstance().logEvent("app_revenue", facebookParams);
                            Bundle eventParams = new Bundle();
                            eventParams.putString("fb_currency", currency);
                            eventParams.putDouble("_valueToSum", cpm);
                            FacebookManager.getInstance().logEvent("AdImpression", eventParams);
                            // BranchManager records this as an interstitial ad view carrying the
                            // converted value.
                            BranchManager.getInstance().logInterstitialAd(cpm);
                            Log.d(LOG_TAG_NAME, "log InterstitialAds onAdShow");
                            SdkBridge.getInstance().onAdShow(AdType.Interstitial, adUnitId, cpm, precision);
                        });
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(LOG_TAG_NAME, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d(LOG_TAG_NAME, "Ad dismissed fullscreen content.");
                                // Cleared and reloaded so each loaded interstitial is shown once;
                                // showInterstitialAd returns false until the reload completes.
                                mInterstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e(LOG_TAG_NAME, "Ad failed to show fullscreen content. " + adError.toString());
                                mInterstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(LOG_TAG_NAME, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(LOG_TAG_NAME, "Ad showed fullscreen content.");
                                SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "InterstitialAd shown");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "InterstitialAd onAdFailedToLoad - " + (loadAdError == null ? "null" : loadAdError.toString()));
                        Log.d(LOG_TAG_NAME, "InterstitialAds failed: " + loadAdError.toString());
                        // A failed load leaves no ad, marks the shared failure flag and retries
                        // every 10 seconds with no limit.
                        mInterstitialAd = null;
                        isLoadAdFailed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitialAd();
                            }
                        }, 10000);
                    }
                });
    }

    /**
     * Probes an AdMob conversion URL every 10 seconds without end: each response, success or
     * error, sets isAdmobDomainFailed and calls this method again, which schedules the next probe.
     * requestQueue has to exist already, which init makes sure of before any initAd call.
     */
    public void checkAdmobDomain() {
        boolean hasAdBlock = hasAdBlock();
        // Compares against the previous round so only a change in the ad-block result is logged.
        if (lastHasAdBlockResult != hasAdBlock) {
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "AdBlock Result: " + (hasAdBlock ? "blocked" : "normal"));
        }
        lastHasAdBlockResult = hasAdBlock;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                JsonObjectRequest getRequest = new JsonObjectRequest(
                        Request.Method.GET,
                        "https://googleads.g.doubleclick.net/pagead/conversion/0/wcm",
                        null,
                        object -> {
                            Log.v(LOG_TAG_NAME, "checkAdmobDomain success");
                            isAdmobDomainFailed = false;
                            checkAdmobDomain();
                        },
                        error -> {
                            Log.v(LOG_TAG_NAME, "checkAdmobDomain failed");
                            // Any error Volley reports for this request, including a body it
                            // cannot parse as a JSON object, counts as a failed probe.
                            isAdmobDomainFailed = true;
                            checkAdmobDomain();
                        });
                requestQueue.add(getRequest);
            }
        }, 10000);
    }

    /**
     * True only when the latest domain probe failed and the latest ad load of either format also
     * failed; a success on either side makes it false.
     */
    public boolean hasAdBlock() {
        return isAdmobDomainFailed && isLoadAdFailed;
    }

    public boolean hasInterstitialAd() {
        return mInterstitialAd != null;
    }

    public boolean hasRewardedAds() {
        return rewardedAd != null;
    }

    /**
     * Stores the Activity, creates the Volley queue and requests a consent info update; initAd is
     * then reached from whichever path allows it, and the guard in initAd turns repeated calls
     * into a single start.
     */
    public void init(Activity activity) {
        this.activity = activity;
        requestQueue = Volley.newRequestQueue(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    // After a successful info update, shows the consent form only when UMP reports
                    // that one is required; this callback runs once the form is done or was not
                    // needed.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            formError -> {
                                // A form error still starts ads; when canRequestAds is also true
                                // both calls run and the guard in initAd drops the second.
                                if (formError != null) {
                                    Log.w(LOG_TAG_NAME, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                    initAd();
                                }
                                if (consentInformation.canRequestAds()) {
                                    initAd();
                                }
                            });
                },
                formError -> {
                    // If the consent info update itself fails, ads start anyway after logging the
                    // error code and message.
                    Log.w(LOG_TAG_NAME, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    initAd();
                });

        // When consentInformation.canRequestAds() already reports true, ads start here without
        // waiting for the callbacks above.
        if (consentInformation.canRequestAds()) {
            initAd();
        }
    }

    /**
     * Checks shouldLoadAd, then claims the one-time start; once MobileAds reports initialization
     * complete it loads the interstitial, then the rewarded ad, then starts the domain probe.
     */
    public void initAd() {
        if (!shouldLoadAd) {
            return;
        }
        // getAndSet returns the previous value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Init Ads");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Load Ads");
                loadInterstitialAd();
                loadAd();
                checkAdmobDomain();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the ready rewarded ad and keeps this callback for its dismiss or show-failure result;
     * with no ready ad the given callback hears false at once and the stored callback is left as
     * it was.
     */
    public void showAd(AdCallback adCallback) {
        Log.d(LOG_TAG_NAME, "Show Ad");
        if (rewardedAd != null) {
            this.adCallback = adCallback;
            Log.d(LOG_TAG_NAME, "rewardedAd Show Ad");
            // The reward goes to the listener set through setAdListener, separately from the show
            // result sent to the callback.
            rewardedAd.show(activity, rewardItem -> {
                Log.d(LOG_TAG_NAME, "User earned reward.");
                if (adListener != null) {
                    adListener.onReward();
                }
            });
        }
        else {
            Log.d(LOG_TAG_NAME, "fail Show Ad");
            adCallback.onAdShowResult(false);
        }
    }

    /**
     * Returns whether a show was started; true does not mean the ad appeared, because a display
     * failure only arrives later in the full-screen callback, which just reloads.
     */
    public boolean showInterstitialAd() {
        Log.d(LOG_TAG_NAME, "try Show Interstitial Ad");
        if (mInterstitialAd != null) {
            Log.d(LOG_TAG_NAME, "Interstitial Show Ad");
            mInterstitialAd.show(activity);
            return true;
        }
        else {
            Log.d(LOG_TAG_NAME, "Interstitial failed Show Ad");
            return false;
        }
    }
}
