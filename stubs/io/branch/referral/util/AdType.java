// Stand-in for the Branch SDK's AdType.
package io.branch.referral.util;

public enum AdType {
    INTERSTITIAL,
    REWARDED_VIDEO
}
