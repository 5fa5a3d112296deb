/*
 * Copies a JSON string of event parameters into an Android Bundle and sends each event to the
 * Firebase, Facebook, Kochava and Branch managers in that order, all sharing one Bundle. User id
 * and user property reach Facebook as logged events with the value under "value". Each public
 * method catches its own exceptions, so one manager throwing is logged and skips the managers
 * after it.
 */
package co.braberio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventManager {

    // INSTANCE
    private static EventManager mInstance= null;

    public static EventManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new EventManager();
        }
        return mInstance;
    }

    private Activity activity;
    static final String LOG_TAG_NAME = "EventManager";

    /**
     * The type for each key is picked by probing in this order: empty array, array whose first
     * element reads as a number, other array, number, then string. For
     * {"tags":["a",2],"n":"3","ok":true}, tags becomes the String[] {"a","2"}, n becomes the
     * double 3.0 because org.json reads numeric strings as numbers, and ok fails the number test
     * so it is stored as the string "true".
     */
    private static void putJsonToBundle(Bundle bundle, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray jsonArray = json.optJSONArray(key);
            Double jsonDouble = json.optDouble(key);
            String jsonString = json.optString(key);

            if (jsonArray != null && jsonArray.length() <= 0) {
                bundle.putStringArray(key, new String[]{});
            } else if (jsonArray != null && !Double.isNaN(jsonArray.optDouble(0))) {
                double[] doubleValues = new double[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++)
                    doubleValues[i] = jsonArray.optDouble(i);
                bundle.putDoubleArray(key, doubleValues);
            } else if (jsonArray != null && jsonArray.optString(0) != null) {
                String[] stringValues = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++)
                    stringValues[i] = jsonArray.optString(i);
                bundle.putStringArray(key, stringValues);
            } else if (!jsonDouble.isNaN()) {
                bundle.putDouble(key, jsonDouble);
            } else if (jsonString != null) {
                bundle.putString(key, jsonString);
            } else {
                Log.v(LOG_TAG_NAME, "JSON Convert failed");
            }
        }
    }


    public void logEvent(String eventName, String jsonBundleString ) {
        try {

            Bundle bundle = new Bundle();
            try {
                // A parse failure is caught here rather than by the outer catch, so the event is
                // still sent with whatever keys were copied before the failure.
                putJsonToBundle(bundle, new JSONObject(jsonBundleString));
            } catch (Exception e) {
                Log.v(LOG_TAG_NAME, "logEvent JSON Convert exception");
            }

            FirebaseManager.getInstance().logEvent(eventName, bundle);
            FacebookManager.getInstance().logEvent(eventName, bundle);
            KochavaManager.getInstance().logEvent(eventName,bundle);
            BranchManager.getInstance().logEvent(eventName, bundle);

        } catch (Exception e) {
            Log.v(LOG_TAG_NAME, "logEvent "+e.getMessage());
        }
    }

    public void setUserId(String id)
    {
        try {
            FirebaseManager.getInstance().setUserId(id);
            Bundle bundle = new Bundle();
            bundle.putString("value", id);
            FacebookManager.getInstance().logEvent("UID", bundle);
            KochavaManager.getInstance().setUserId(id);

        } catch (Exception e) {
            Log.v(LOG_TAG_NAME, "setUserId "+e.getMessage());
        }
    }

    public void setUserProperty(String name, String value)
    {
        try {

            FirebaseManager.getInstance().setUserProperty(name, value);

            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            // The property name doubles as a Facebook event name.
            FacebookManager.getInstance().logEvent(name, bundle);
            KochavaManager.getInstance().setUserProperty(name, value);
        } catch (Exception e) {
            Log.v(LOG_TAG_NAME, "setUserProperty "+e.getMessage());
        }
    }
}
