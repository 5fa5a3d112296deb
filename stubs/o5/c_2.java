// Stand-in for the Mobile Ads SDK's RewardedAd (see w4.FullScreenAd). Each show rewards one item.
package o5;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

import w4.AdValue;
import w4.FullScreenAd;

public class c_2 extends FullScreenAd {
    public static void b(Context context, String adUnitId, w4.f_2 request, d_2 loadCallback) {
        load(context, () -> loadCallback.onAdLoaded(new c_2()), loadCallback::onAdFailedToLoad);
    }

    public void d(Consumer<AdValue> paidListener) {
        this.paidListener = paidListener;
    }

    /** The listener gets the amount of the reward. */
    public void e(Activity activity, Consumer<Integer> rewardListener) {
        show(() -> rewardListener.accept(1));
    }
}
