// Stand-in base of the Mobile Ads SDK's full-screen ads (h5.a_2, o5.c_2): the load and the show that
// both formats share. No ad is fetched: a load succeeds when the device has an active network.
package w4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    /** What every ad shown here pays: 1,000 micros of USD, a Precise value (code 3). */
    public static AdValue paid = new AdValue("USD", 3, 1000);

    protected Consumer<AdValue> paidListener;
    private l_2 callback;

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** The answer comes on the main thread: loaded with an active network, failed with none. */
    protected static void load(Context context, Runnable loaded, Consumer<m_2> failed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loaded.run();
            } else {
                failed.accept(new m_2(2, "No network"));
            }
        });
    }

    /** Shown, seen, paid, rewarded (for a rewarded ad), then closed by the user. */
    protected void show(Runnable reward) {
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
