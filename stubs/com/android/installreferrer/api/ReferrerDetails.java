// Stand-in for the Play Install Referrer library's ReferrerDetails: referrer URL, click time,
// install time and whether an instant experience was launched.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String referrerUrl;
    private final long clickTime;
    private final long installTime;
    private final boolean instantExperienceLaunched;

    public ReferrerDetails(String referrerUrl, long clickTime, long installTime, boolean instantExperienceLaunched) {
        this.referrerUrl = referrerUrl;
        this.clickTime = clickTime;
        this.installTime = installTime;
        this.instantExperienceLaunched = instantExperienceLaunched;
    }

    public String getInstallReferrer() {
        return referrerUrl;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickTime;
    }

    public long getInstallBeginTimestampSeconds() {
        return installTime;
    }

    public boolean getGooglePlayInstantParam() {
        return instantExperienceLaunched;
    }
}
