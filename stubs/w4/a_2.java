// Stand-in for the Mobile Ads SDK's AdError.
package w4;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + message;
    }
}
