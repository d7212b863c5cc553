// Stand-in helper for the Facebook SDK's CallbackManager: turns the result of a LoginButton
// sign-in request (request code LoginButton.REQUEST_CODE) into onSuccess/onCancel/onError.
// RESULT_OK with a non-empty String extra "access_token" succeeds; the extras "id",
// "first_name", "last_name", "email", "birthday" are carried by the token where given.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public final class CallbackManagerImpl implements CallbackManager {

    private static final String[] PROFILE_KEYS = {"id", "first_name", "last_name", "email", "birthday"};

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Reports an error to the registered callback, if any. */
    public void reportError(FacebookException error) {
        if (loginCallback != null) {
            loginCallback.onError(error);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginButton.REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            if (loginCallback != null) {
                loginCallback.onCancel();
            }
            return true;
        }
        String token = data != null ? data.getStringExtra("access_token") : null;
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            reportError(new FacebookException(resultCode != Activity.RESULT_OK
                    ? "Sign-in failed with result code " + resultCode
                    : "Sign-in result holds no access token"));
            return true;
        }
        Bundle fields = new Bundle();
        for (String key : PROFILE_KEYS) {
            String value = data.getStringExtra(key);
            if (value != null) {
                fields.putString(key, value);
            }
        }
        AccessToken accessToken = new AccessToken(token, fields);
        String id = fields.getString("id");
        Profile profile = id != null
                ? new Profile(id, fields.getString("first_name"), fields.getString("last_name"))
                : null;
        CurrentSession.set(accessToken, profile);
        if (loginCallback != null) {
            loginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
