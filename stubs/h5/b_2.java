// Stand-in for the Mobile Ads SDK's InterstitialAdLoadCallback.
package h5;

public abstract class b_2 {
    public abstract void onAdLoaded(a_2 interstitialAd);

    public abstract void onAdFailedToLoad(w4.m_2 loadAdError);
}
