// Stand-in for the Mobile Ads SDK's AdRequest and its builder. Only test ads exist here, so every
// device is a test device.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    public boolean isTestDevice(Context context) {
        return true;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
