// Stand-in for Play Asset Delivery's AssetPackManager: a pack is present when its folder
// assetpacks/<name> exists under the app's files dir; its assets lie in that folder's assets/.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import java.io.File;

public class c_2 {
    private final File root;

    private c_2(File root) {
        this.root = root;
    }

    public static c_2 a(Context context) {
        return new c_2(new File(context.getFilesDir(), "assetpacks"));
    }

    /** Null when the pack is not on the device. */
    public AssetPackLocation a(String packName) {
        File pack = new File(root, packName);
        return pack.isDirectory() ? new AssetPackLocation(new File(pack, "assets").getPath()) : null;
    }

    public static class AssetPackLocation {
        private final String assetsPath;

        AssetPackLocation(String assetsPath) {
            this.assetsPath = assetsPath;
        }

        public String b() {
            return assetsPath;
        }
    }
}
