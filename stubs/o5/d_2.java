// Stand-in for the Mobile Ads SDK's RewardedAdLoadCallback.
package o5;

public abstract class d_2 {
    public abstract void onAdLoaded(c_2 rewardedAd);

    public abstract void onAdFailedToLoad(w4.m_2 loadAdError);
}
