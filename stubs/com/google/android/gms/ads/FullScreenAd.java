// Stand-in base of the Mobile Ads SDK's full-screen ads (InterstitialAd, RewardedAd): the load, the
// paid listener and the show that both formats share. No ad is fetched: a load succeeds when the
// device has an active network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    /** What every ad shown here pays: 1,000 micros of USD, a Precise value (code 3). */
    public static AdValue paid = new AdValue("USD", 3, 1000);

    private Consumer<AdValue> paidListener;
    private FullScreenContentCallback callback;

    public void setOnPaidEventListener(Consumer<AdValue> paidListener) {
        this.paidListener = paidListener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The answer comes on the main thread: loaded with an active network, failed with none. */
    protected static void load(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(2, "No network"));
            }
        });
    }

    /** Shown, seen, paid, rewarded (for a rewarded ad), then closed by the user. */
    protected void present(Runnable reward) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (paidListener != null) {
            paidListener.accept(paid);
        }
        if (reward != null) {
            reward.run();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
