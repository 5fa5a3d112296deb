// Stand-in for Firebase's FirebaseDynamicLinks, without its servers: an intent whose data carries a
// `link` query parameter is a dynamic link to that address; any other intent carries none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        return new Task<>(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)), null);
    }
}
