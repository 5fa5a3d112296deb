// Stand-in for Play Asset Delivery's AssetPackManager: a pack is present when its folder
// assetpacks/<name> exists under the app's files dir; its assets lie in that folder's assets/.
package com.google.android.play.core.assetpacks;

import java.io.File;

public class AssetPackManager {
    private final File root;

    AssetPackManager(File root) {
        this.root = root;
    }

    /** Null when the pack is not on the device. */
    public AssetPackLocation getPackLocation(String packName) {
        File pack = new File(root, packName);
        return pack.isDirectory() ? new AssetPackLocation(new File(pack, "assets").getPath()) : null;
    }
}
