// Stand-in for the Facebook SDK's LoginManager, without Facebook's servers: login starts the login
// activity for a result, and the result that the host forwards decides. RESULT_OK with the extras
// "access_token", "user_id" and optionally "expires" (epoch ms) signs in; RESULT_OK without a token
// is an error; anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.handlers.put(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null) {
                callback.onError(new FacebookException("Login returned no access token"));
            } else {
                AccessToken.setCurrentAccessToken(new AccessToken(token, data.getStringExtra("user_id"), data.getLongExtra("expires", Long.MAX_VALUE)));
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
