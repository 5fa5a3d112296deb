// Stand-in for the Mobile Ads SDK's AdValue: currency, precision code and value in micros.
package com.google.android.gms.ads;

public class AdValue {
    private final String currency;
    private final int precision;
    private final long micros;

    public AdValue(String currency, int precision, long micros) {
        this.currency = currency;
        this.precision = precision;
        this.micros = micros;
    }

    public String getCurrencyCode() {
        return currency;
    }

    public int getPrecisionType() {
        return precision;
    }

    public long getValueMicros() {
        return micros;
    }
}
