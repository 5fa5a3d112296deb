// Stand-in for the Mobile Ads SDK's AdValue: currency, precision code and value in micros.
package w4;

public class AdValue {
    private final String currency;
    private final int precision;
    private final long micros;

    public AdValue(String currency, int precision, long micros) {
        this.currency = currency;
        this.precision = precision;
        this.micros = micros;
    }

    public String a() {
        return currency;
    }

    public int b() {
        return precision;
    }

    public long c() {
        return micros;
    }
}
