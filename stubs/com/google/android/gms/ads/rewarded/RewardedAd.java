// Stand-in for the Mobile Ads SDK's RewardedAd (see FullScreenAd). Each show rewards one item.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

import java.util.function.Consumer;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        load(context, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    /** The listener gets the amount of the reward. */
    public void show(Activity activity, Consumer<Integer> rewardListener) {
        present(() -> rewardListener.accept(1));
    }
}
