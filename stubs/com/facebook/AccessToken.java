// Stand-in for the Facebook SDK's AccessToken: the token string of a sign-in, plus the profile
// fields (id, first_name, last_name, email, birthday) the sign-in result carried.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    private final String token;
    private final Bundle profileFields;

    /** profileFields holds only the given keys among id, first_name, last_name, email, birthday. */
    public AccessToken(String token, Bundle profileFields) {
        this.token = token;
        this.profileFields = profileFields != null ? new Bundle(profileFields) : new Bundle();
    }

    public String getToken() {
        return token;
    }

    /** The carried profile field, or null when it was not given. */
    String getProfileField(String key) {
        return profileFields.getString(key);
    }
}
