// Stand-in for the Branch SDK's CurrencyType.
package hc;

public enum f_2 {
    USD
}
