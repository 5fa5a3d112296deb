// Stand-in for the Mobile Ads SDK's InterstitialAd (see w4.FullScreenAd).
package h5;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

import w4.AdValue;
import w4.FullScreenAd;

public class a_2 extends FullScreenAd {
    public static void b(Context context, String adUnitId, w4.f_2 request, b_2 loadCallback) {
        load(context, () -> loadCallback.onAdLoaded(new a_2()), loadCallback::onAdFailedToLoad);
    }

    public void e(Consumer<AdValue> paidListener) {
        this.paidListener = paidListener;
    }

    public void f(Activity activity) {
        show(null);
    }
}
