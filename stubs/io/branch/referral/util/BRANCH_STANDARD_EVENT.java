// Stand-in for the Branch SDK's standard events (BRANCH_STANDARD_EVENT).
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    VIEW_AD
}
