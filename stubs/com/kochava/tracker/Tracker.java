// Stand-in for the Kochava SDK's Tracker, without Kochava's servers: once started with an app GUID
// it keeps the identity links, the custom values and each sent event, for a test to read.
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.events.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final Tracker instance = new Tracker();

    public String appGuid = null;
    public final Map<String, String> identityLinks = new HashMap<>();
    public final Map<String, String> customValues = new HashMap<>();
    public final List<Event> sent = Collections.synchronizedList(new ArrayList<>());

    public static Tracker getInstance() {
        return instance;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        this.appGuid = appGuid;
    }

    public void registerIdentityLink(String name, String value) {
        identityLinks.put(name, value);
    }

    public void registerCustomStringValue(String name, String value) {
        customValues.put(name, value);
    }

    /** Events sent before the tracker started are dropped. */
    public void send(Event event) {
        if (appGuid != null) {
            sent.add(event);
        }
    }
}
