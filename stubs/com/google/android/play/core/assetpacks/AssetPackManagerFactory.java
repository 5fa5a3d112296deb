// Stand-in for Play Asset Delivery's AssetPackManagerFactory.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import java.io.File;

public class AssetPackManagerFactory {
    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager(new File(context.getFilesDir(), "assetpacks"));
    }
}
