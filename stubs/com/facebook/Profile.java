// Stand-in for the Facebook SDK's Profile: id and names of the signed-in user.
package com.facebook;

import android.net.Uri;

import com.facebook.internal.CurrentSession;

public final class Profile {

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** The signed-in user's profile, or null when none is known. */
    public static Profile getCurrentProfile() {
        return CurrentSession.getProfile();
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** A made-up picture address: https://graph.facebook.invalid/ID/picture?width=W&height=H */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.invalid/" + Uri.encode(id)
                + "/picture?width=" + width + "&height=" + height);
    }
}
