/*
 * Fetches the Play Store install referrer and passes a non-empty referrer string to SdkBridge. A
 * lazily created singleton holds the activity and the referrer client. init builds the client and
 * starts an asynchronous connection. The listener reads the referrer details only when setup
 * reports OK, and logs every other outcome.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallRefererManager {

    /**
     * Log tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    final String LOG_TAG_NAME = getClass().getSimpleName();


    private static InstallRefererManager mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static InstallRefererManager getInstance(){
        if(mInstance == null){
            mInstance = new InstallRefererManager();
        }
        return mInstance;
    }

    private Activity activity;
    InstallReferrerClient referrerClient;

    public void init(Activity activity){
        this.activity = activity;

        // Each init call builds a new client and overwrites this field, which the callback reads
        // when setup finishes.
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.

                        Log.d(LOG_TAG_NAME, "InstallReferrerResponse.OK");

                        // Only do this if success.
                        try {
                            // Referrer details are requested only inside the OK case, after the
                            // connection is set up; any exception from this block is caught and
                            // logged instead of propagating.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();

                            // Both timestamps are in seconds and, like the instant-launch flag,
                            // are only logged, not forwarded.
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                            Log.d(LOG_TAG_NAME, "referrerUrl: " + referrerUrl);
                            Log.d(LOG_TAG_NAME, "referrerClickTime: " + referrerClickTime);
                            Log.d(LOG_TAG_NAME, "appInstallTime: " + appInstallTime);
                            Log.d(LOG_TAG_NAME, "instantExperienceLaunched: " + instantExperienceLaunched);

                            // Skips null and empty referrers, so SdkBridge only receives a real
                            // value.
                            if(referrerUrl != null && referrerUrl.isEmpty() == false){
                                SdkBridge.getInstance().setInstallReferer(referrerUrl);
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG_NAME, e.toString());
                        }

                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.d(LOG_TAG_NAME, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.d(LOG_TAG_NAME, "InstallReferrerResponse.SERVICE_UNAVAILABLE");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect is only logged; no reconnection is attempted here.
                Log.d(LOG_TAG_NAME, "onInstallReferrerServiceDisconnected");
            }
        });
    }
}
