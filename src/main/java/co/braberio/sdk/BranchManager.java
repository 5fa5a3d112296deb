/*
 * Decides whether Branch attribution runs for this app and then drives it: init checks saved
 * preference flags and the days since install, and only a full start sets isInit. initSession and
 * all the logging methods return at once while isInit is false. initSession opens a Branch session
 * with the launching Activity's intent data, retries on error or while no referring object
 * arrives, and hands any found link metadata to SdkBridge as attribution. The logging methods turn
 * ad revenue, purchases and custom bundles into Branch events.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.AdType;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.LinkProperties;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchManager {
    private static BranchManager mInstance;
    private Application application;
    final String LOG_TAG_NAME = getClass().getSimpleName();
    /**
     * Preference holding the saved alive-day limit; each init writes it only when it is absent, so
     * the first decision holds on every later launch.
     */
    final String BRANCH_DAY_PREF_KEY = "branch_day";
    /**
     * Written true after the first successful Branch session; when it is present, init reads it
     * and isFirstTime turns false.
     */
    final String BRANCH_COMPLETED_PREF_KEY = "branch_completed";
    private boolean isInit = false;
    /**
     * Stays true until a session has completed on an earlier run; while it is true the day limit
     * is not applied.
     */
    private boolean isFirstTime = true;
    private int allowAliveDay = 1;

    public static BranchManager getInstance() {
        if (mInstance == null) {
            mInstance = new BranchManager();
        }
        return mInstance;
    }

    /**
     * With no saved alive-day value, keeps the given limit with a chance of c in 100 and otherwise
     * saves 0, which stops Branch on every later launch; for example c = 30 keeps it when the draw
     * i is 0 to 29 and saves 0 for 30 to 99. It then runs the normal init, which reads the saved
     * value.
     */
    public void init(Application application, int allowAliveDay, int c) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(application);
        if (!sharedPref.contains(BRANCH_DAY_PREF_KEY)) {
            int i = new Random().nextInt(100);
            this.allowAliveDay = allowAliveDay;
            if (c <= i) {
                this.allowAliveDay = 0;
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(BRANCH_DAY_PREF_KEY, this.allowAliveDay);
            editor.apply();

            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "a: " + this.allowAliveDay + " c: " + c + " i: " + i);
            Log.v(LOG_TAG_NAME, "Alive: " + this.allowAliveDay);
        }
        init(application);
    }

    /**
     * Opens a Branch session after a 5-second delay with the Activity's intent data; try 0 uses
     * init and later tries use reInit. Retries come 5 seconds apart and stop once tryCount passes
     * 20, so there are at most 21 attempts.
     */
    public void initSession(Activity activity, int tryCount) {
        if (!isInit) {
            return;
        }
        if (tryCount > 20){
            return;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
        Branch.InitSessionBuilder LazySession = Branch
                .sessionBuilder(activity)
                .withDelay(5000)
                .withCallback(new Branch.BranchUniversalReferralInitListener() {
                    @Override
                    public void onInitFinished(BranchUniversalObject referringUniversalObject, LinkProperties linkProperties, BranchError error) {
                        // A session error is logged and retried after 5 seconds with the next try
                        // count.
                        if (error != null) {
                            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "branch error - " + error.getMessage());
                            Log.e(LOG_TAG_NAME, "branch init failed. Caused by -" + error.getMessage());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSession(activity, tryCount + 1);
                                }
                            }, 5000);
                        }
                        else {
                            // Marks a completed session once, so later launches have isFirstTime
                            // false and the day limit applies.
                            if (!sharedPref.contains(BRANCH_COMPLETED_PREF_KEY)) {
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putBoolean(BRANCH_COMPLETED_PREF_KEY, true);
                                editor.apply();
                            }
                            Log.i(LOG_TAG_NAME, "branch init complete!");
                            if (referringUniversalObject != null) {
                                SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "found universal object");
                                Log.i(LOG_TAG_NAME, "title " + referringUniversalObject.getTitle());
                                Log.i(LOG_TAG_NAME, "CanonicalIdentifier " + referringUniversalObject.getCanonicalIdentifier());
                                Log.i(LOG_TAG_NAME, "metadata " + referringUniversalObject.getContentMetadata().convertToJson());
                                // The link metadata, with AttributionPlatform set to branch, goes
                                // to SdkBridge as a JSON string.
                                JSONObject jsonObject = referringUniversalObject.getContentMetadata().convertToJson();
                                try {
                                    jsonObject.putOpt("AttributionPlatform", "branch");
                                    SdkBridge.getInstance().setAttribution(jsonObject.toString());
                                    Log.v(LOG_TAG_NAME, jsonObject.toString());
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                // A successful session without a referring object also retries, so
                                // sessions reopen until one arrives or the try limit is reached.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initSession(activity, tryCount + 1);
                                    }
                                }, 5000);
                            }
                            if (linkProperties != null) {
                                Log.i(LOG_TAG_NAME, "Channel " + linkProperties.getChannel());
                                Log.i(LOG_TAG_NAME, "control params " + linkProperties.getControlParams());
                            }
                        }
                    }
                })
                .withData(activity.getIntent().getData());
        if (tryCount == 0) {
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "session init");
            LazySession.init();
        }
        else {
            // Forces Branch to treat the reInit as a new session rather than reuse the current
            // one.
            activity.getIntent().putExtra("branch_force_new_session", true);
            LazySession.reInit();
        }
    }

    /**
     * Copies each bundle value as its string form (null stays null) into a custom Branch event; a
     * null bundle or any other exception inside the try is only logged and nothing is sent.
     */
    public void logEvent(String event, Bundle parameters) {
        if (!isInit) {
            return;
        }
        try {
            BranchEvent branchEvent = new BranchEvent(event);
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                branchEvent.addCustomDataProperty(key, value == null ? null : value.toString());
            }
            branchEvent.setCustomerEventAlias(event);
            // Each call makes a new single-thread executor, so sending happens off the caller's
            // thread; it is shut down once the send has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> branchEvent.logEvent(application));
            executor.shutdown();
        }
        catch (Exception e) {
            Log.e(LOG_TAG_NAME, e.toString());
        }
    }

    /**
     * The string has to match a Branch AdType constant name, since logAd looks it up with valueOf.
     */
    public void logInterstitialAd(double revenue) {
        logAd("INTERSTITIAL", revenue);
    }

    /**
     * Hands the billing purchase straight to Branch's purchase logging; exceptions are only
     * logged.
     */
    public void logPurchase(Purchase subscription) {
        if (!isInit) {
            return;
        }
        try {
            Branch.getInstance().logEventWithPurchase(application, subscription);
        }
        catch (Exception e) {
            Log.e(LOG_TAG_NAME, e.toString());
        }
    }

    public void logRewardedAd(double revenue) {
        logAd("REWARDED_VIDEO", revenue);
    }

    /**
     * Revenue is always tagged CurrencyType.USD, whatever currency the ad network reported.
     */
    private void logAd(String adType, double revenue) {
        if (!isInit) {
            return;
        }
        try {
            // An ad type name that is not a Branch AdType constant throws inside valueOf and is
            // only logged, so no event is sent.
            BranchEvent ad = new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_AD);
            ad.setCurrency(CurrencyType.USD);
            ad.setAdType(AdType.valueOf(adType));
            ad.setRevenue(revenue);
            ad.logEvent(application);
        }
        catch (Exception e) {
            Log.e(LOG_TAG_NAME, e.toString());
        }
    }

    /**
     * Start gate: reads whether a session completed before, computes days since install, loads or
     * creates the alive-day limit, then returns early on the stop rule or a missing branch_key
     * resource. Only when both checks pass does it start Branch and set isInit, so a stopped run
     * leaves every logging method inactive and a later call checks again.
     */
    public void init(Application application) {
        if (isInit) {
            // A call after a successful start is logged and ignored.
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "isInit");
            return;
        }

        this.application = application;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(application);
        if (sharedPref.contains(BRANCH_COMPLETED_PREF_KEY)) {
            isFirstTime = !sharedPref.getBoolean(BRANCH_COMPLETED_PREF_KEY, false);
        }
        // If the install time cannot be read this stays 0, so the day comparison below stays false
        // for any non-negative limit.
        double lastDiff = 0.0;
        try {
            // Example: installed 36 hours ago gives 1.5 days, rounded up to 2, which is more than
            // a limit of 1.
            long installed = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).firstInstallTime;
            // Days since install, rounded up
            lastDiff = Math.ceil((System.currentTimeMillis() - installed) * 1.0 / 1000.0 / 86400.0);
        } catch (Exception e) {
            Log.v(LOG_TAG_NAME, "Branch lucky exception: " + e.getMessage());
        }
        if (sharedPref.contains(BRANCH_DAY_PREF_KEY)) {
            allowAliveDay = sharedPref.getInt(BRANCH_DAY_PREF_KEY, 1);
        }
        else {
            // With no saved value, about 1 in 10 installs get 14 days and the rest get 1; the
            // choice is saved so it holds on later launches.
            allowAliveDay = 1;
            if (((int)(Math.random() * 100) < 10)) {
                allowAliveDay = 14;
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(BRANCH_DAY_PREF_KEY, allowAliveDay);
            editor.apply();
        }
        SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "before && " + allowAliveDay);
        // An alive day of 0 always stops here. Otherwise this stops only when isFirstTime is false
        // (a session completed before) and more days than allowAliveDay have passed since install.
        if (allowAliveDay == 0 || (!isFirstTime && lastDiff > allowAliveDay)) {
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Bye");
            Log.v(LOG_TAG_NAME, "Branch bye");
            return;
        }

        // The Branch key comes from the app's string resource branch_key; without it init returns
        // and isInit stays false.
        int identifier = application.getResources().getIdentifier("branch_key", "string", application.getPackageName());
        if (identifier == 0) {
            Log.e(LOG_TAG_NAME, "Branch not load due to missing ID");
            SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Missing ID");
            return;
        }
        SdkBridge.getInstance().logMessage(LOG_TAG_NAME, "Init && " + allowAliveDay);
        String branchKey = application.getResources().getString(identifier);
        Log.v(LOG_TAG_NAME, "Branch init");
        // Branch object initialization
        Branch.u();
        Branch.x(true);
        Branch.getAutoInstance(application, branchKey);
        Branch.k(true);

        // Set only after Branch has started, which is what lets initSession and the logging
        // methods act.
        isInit = true;
    }
}
