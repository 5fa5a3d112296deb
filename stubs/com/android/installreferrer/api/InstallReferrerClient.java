// Stand-in for the Play Install Referrer library's InstallReferrerClient and its builder. It stands
// in for the store: it answers SERVICE_UNAVAILABLE unless a test's own call set `referrer`, then OK
// with it.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static ReferrerDetails referrer = null;

    public static final class InstallReferrerResponse {
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int OK = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(referrer == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() {
        return referrer;
    }
}
