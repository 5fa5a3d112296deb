// Stand-in for the Branch SDK's AdType.
package hc;

public enum a_2 {
    INTERSTITIAL,
    REWARDED_VIDEO
}
