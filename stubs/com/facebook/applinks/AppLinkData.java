// Stand-in for the Facebook SDK's AppLinkData: no deferred app link exists unless a test sets
// `deferred`.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public static AppLinkData deferred = null;

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(deferred);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
