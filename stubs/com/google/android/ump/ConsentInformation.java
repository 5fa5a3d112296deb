// Stand-in for the User Messaging Platform's ConsentInformation: an update always succeeds, and
// ads may be requested once it has.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean updated = false;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, Runnable onUpdated, FormErrorListener onFailed) {
        updated = true;
        onUpdated.run();
    }

    public boolean canRequestAds() {
        return updated;
    }
}
