// Stand-in for the Facebook SDK's LoginManager: only signing out (forgetting the current
// access token and profile).
package com.facebook.login;

import com.facebook.internal.CurrentSession;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        CurrentSession.clear();
    }
}
