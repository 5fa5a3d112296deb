// Stand-in for Firebase's FirebaseAnalytics: keeps the user id, the user properties and each event
// logged while collection is on (the last Bundle per name) for a test to read, and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAnalytics {
    public static String userId = null;
    public static final Map<String, String> userProperties = new HashMap<>();
    public static final Map<String, Bundle> events = new LinkedHashMap<>();

    private boolean collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            events.put(name, params);
        }
    }
}
