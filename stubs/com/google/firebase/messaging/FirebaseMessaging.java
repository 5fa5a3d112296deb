// Stand-in for Firebase's FirebaseMessaging: the registration token is made once per install and
// kept in the app's preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public Task<String> getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        return new Task<>(prefs.getString("token", null), null);
    }
}
