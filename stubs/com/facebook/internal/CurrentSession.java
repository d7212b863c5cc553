// Stand-in helper for the Facebook SDK: the one static place holding the current AccessToken and
// Profile (set by a successful sign-in, cleared by LoginManager.logOut).
package com.facebook.internal;

import com.facebook.AccessToken;
import com.facebook.Profile;

public final class CurrentSession {

    private static AccessToken accessToken;
    private static Profile profile;

    private CurrentSession() {
    }

    public static synchronized Profile getProfile() {
        return profile;
    }

    public static synchronized void set(AccessToken newAccessToken, Profile newProfile) {
        accessToken = newAccessToken;
        profile = newProfile;
    }

    public static synchronized void clear() {
        set(null, null);
    }
}
