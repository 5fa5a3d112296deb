// Stand-in for the Mobile Ads SDK's AdRequest and its builder. Only test ads exist here, so every
// device is a test device.
package w4;

import android.content.Context;

public class f_2 {
    public boolean a(Context context) {
        return true;
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
