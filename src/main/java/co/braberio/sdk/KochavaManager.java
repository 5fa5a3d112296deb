/*
 * Routes analytics data from the rest of the SDK to the single Kochava Tracker. A lazily made
 * singleton holds one isInit flag, which init sets after it starts the tracker with the app GUID,
 * and each of the four forwarding methods checks that flag first. The tests clear mInstance by
 * reflection, so the next getInstance returns an uninitialised manager again.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.events.Event;

import org.json.JSONObject;

/**
 * Wraps the Kochava tracker. Until init finds the kochava_app_guid string resource, every other
 * method does nothing.
 */
public class KochavaManager {

    // INSTANCE
    private static KochavaManager mInstance= null;

    public static KochavaManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new KochavaManager();
        }
        return mInstance;
    }

    final String LOG_TAG_NAME = getClass().getSimpleName();

    private boolean isInit = false;

    public void init(Activity activity)
    {
        // getIdentifier returns 0 when the app's package has no string resource by that name, and
        // that is the only case that skips the start.
        int identifier = activity.getResources().getIdentifier("kochava_app_guid", "string", activity.getPackageName());
        if(identifier == 0) {
            Log.w(LOG_TAG_NAME, "Kochava not init due to missing kochava_app_guid");
            return;
        }
        Tracker.getInstance().startWithAppGuid(activity.getApplicationContext(), activity.getResources().getString(identifier));
        // Set only after the start call returns, so a start that throws leaves every forwarding
        // method off.
        this.isInit = true;
    }

    public void sendKochavaEvent(Event event)
    {
        if(!this.isInit)
            return;

        event.send();
    }

    /**
     * Each Bundle value travels as its JSON text, so arrays keep their elements.
     */
    public void logEvent(String eventName, Bundle bundle)
    {
        if(!this.isInit)
            return;

        Event event = Event.buildWithEventName(eventName);
        // Each value goes through JSONObject.wrap and then String.valueOf: a double 3.0 is sent as
        // "3.0", a String as itself, and a value that wrap cannot handle as the text "null".
        for(String key : bundle.keySet())
            event.setCustomStringValue(key, String.valueOf(JSONObject.wrap(bundle.get(key))));
        event.send();
    }

    public void setUserId(String id)
    {
        if(!this.isInit)
            return;

        Tracker.getInstance().registerIdentityLink("user_id", id);
    }

    public void setUserProperty(String name, String value)
    {
        if(!this.isInit)
            return;

        Tracker.getInstance().registerCustomStringValue(name, value);
    }
}
