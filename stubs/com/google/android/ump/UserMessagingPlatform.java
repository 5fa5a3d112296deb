// Stand-in for the User Messaging Platform's UserMessagingPlatform: no consent form is ever needed here.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** Loads and shows the form if one is required: none is, so it answers at once with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, FormErrorListener listener) {
        listener.onFormError(null);
    }
}
