// Stand-in for the Google Mobile Ads SDK's MobileAds: initialisation completes at once, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static void b(Context context, c5.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new c5.b_2()));
    }
}
