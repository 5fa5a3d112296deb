// Stand-in for Firebase's FirebaseInAppMessaging: keeps each triggered event for a test to read; no
// campaign exists here to display.
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {
    public static final List<String> triggered = new ArrayList<>();

    public static FirebaseInAppMessaging getInstance() {
        return new FirebaseInAppMessaging();
    }

    public void triggerEvent(String eventName) {
        triggered.add(eventName);
    }
}
