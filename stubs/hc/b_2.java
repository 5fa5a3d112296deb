// Stand-in for the Branch SDK's standard events (BRANCH_STANDARD_EVENT).
package hc;

public enum b_2 {
    VIEW_AD
}
