// Stand-in for Play services' GoogleSignInAccount: the fields of a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    /**
     * Public here, whereas in Play services apps get accounts only from sign-in results.
     */
    public GoogleSignInAccount(String id, String idToken, String email, String givenName,
                               String familyName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /** May be null. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
