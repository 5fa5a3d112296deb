/*
 * Loader used when the required Google Play services are unavailable: each ad request logs a
 * warning and fails at once with code 1. The failure notice is posted through kn0.b, so
 * LoadFailureNotifier runs after onAdRequested returns rather than inside it.
 */
package app.ads.client;

import com.google.android.gms.internal.ads.kn0;
import com.google.android.gms.internal.ads.rn0;

final class PlayServicesMissingListener extends AdLoaderBase {
    final AdLoaderHost owner;

    PlayServicesMissingListener(AdLoaderHost loaderHost, AccessMarker unused) {
        super();
        owner = loaderHost;
    }

    @Override
    public final void onAdLoadFailed(AdRequestParcel adRequest, int errorCode) {
        rn0.d("This app is using a lightweight version of the Google Mobile Ads"
                + " SDK that requires the latest Google Play services to be installed,"
                + " but Google Play services is either missing or out of date.");
        kn0.b.post(new LoadFailureNotifier(this));
    }

    @Override
    public final void onAdRequested(AdRequestParcel adRequest) {
        // Every request goes straight to failure code 1 without any loading work.
        onAdLoadFailed(adRequest, 1);
    }

    @Override
    public final String getRequestId() {
        // No request id, content URL or available ad is ever reported, since nothing is loaded.
        return null;
    }

    @Override
    public final String getContentUrl() {
        return null;
    }

    @Override
    public final boolean isAdAvailable() {
        return false;
    }
}
