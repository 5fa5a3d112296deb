/*
 * Declares the operations an ad-manager binder interface exposes: lifecycle calls, listener
 * registration, ad-unit, size and user configuration, loading, readiness checks and showing.
 * Extending IInterface means each implementation can hand back its binder, so a manager can be
 * reached across processes.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.internal.ads.eg0;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.vi0;
import com.google.android.gms.internal.ads.xt;
import com.google.android.gms.internal.ads.zf0;

import wrapper.ObjectWrapper;

public interface IAdManager extends IInterface {
    void destroy()                                                      ;
    void pause()                                                        ;
    void setAppEventListener(AppEventListener eventListener)                  ;
    void setAdListener(AdListener adListener)                     ;
    void setAdInspectorClosedListener(AdInspectorListener inspectorClosedListener) ;
    void resume()                                                       ;
    void setNativeAdListener(xt nativeAdListener)            ;
    void setImmersiveMode(boolean isImmersive)                                        ;
    void  stopLoading()                                                          ;
    void setAdSizeListener(AdSizeListener adSizeListener)                    ;
    boolean isLoading()                                                 ;
    void setVideoListener(p00 videoListener)                    ;
    void setUserId(String uid)                                   ;
    void setContextWrapper(ObjectWrapper cw)                             ;
    void setAdInfoListener(AdInfoListener adInfoListener)                ;
    void setRewardListener(zf0 rewardListener)                  ;
    void setOnPaidEventListener(vi0 onPaidEventListener)        ;
    boolean isReady()                                                   ;
    void setAdInfo(AdInfo adInfo)                       ;
    void showAd()                                                       ;
    Bundle getExtras()                                                  ;
    void setAdUnitId(String adUnitId)                            ;
    void sendAdEvent(eg0 event, String data)                       ;
    /**
     * Returns the same AdSizeParcel type that AdSizeParcelCreator rebuilds from a parcel.
     */
    AdSizeParcel getAdSizeParcel()                            ;
    AdSizeListener  getAdSizeListener()                     ;
    /**
     * Two load entry points exist: this one takes AdRequestData, while loadAdRequest takes an
     * AdRequestParcel together with an AdLoadCallback.
     */
    void loadAd(AdRequestData adRequestParcel)                       ;
    AdInfoListener getAdInfoParcel()                            ;
    void setAdLoadListener(AdLoadListener adListener)                  ;
    AdVideoController getVideoController()                              ;
    /**
     * Returns an AppEventReceiver, a different type from the AppEventListener accepted by
     * setAppEventListener.
     */
    AppEventReceiver getAppEventListener()                      ;
    /**
     * Takes a single AdSizeParcel; multiple sizes can still travel inside it, since field 8 of its
     * parcel form is an array of nested AdSizeParcel values.
     */
    void setAdSizes(AdSizeParcel adSizeParcels)               ;
    ObjectWrapper getContextWrapper()                        ;
    void setAdDebugListener(AdDebugListener adDebugListener)            ;
    String getMediationAdapterClassName()                                         ;
    String getAdUnitId()                                                ;
    /**
     * The AdRequestParcel here is the type AdRequestBuilder produces from publisher request info.
     */
    void loadAdRequest(AdRequestParcel adRequest, AdLoadCallback listener)                    ;
    String getMediationAdapterName()                                              ;
    void setManualImpressions(boolean useManualImpressions)                           ;
    void setAdMetadataListener(AdMetadataListener adMetadataListener)  ;
    /**
     * Receives the same AdRequestParcel type as loadAdRequest, so a request can be checked before
     * it is loaded.
     */
    boolean shouldLoadAd(AdRequestParcel requestInfo)                  ;
}
