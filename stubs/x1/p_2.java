// Stand-in for Volley's Volley.newRequestQueue.
package x1;

import android.content.Context;

import w1.o_2;

public class p_2 {
    public static o_2 a(Context context) {
        return new o_2();
    }
}
