/*
 * Gson serialises this into the socialLogin request body under the capitalised keys below. Only
 * the provider has a getter; the other fields are only set. A field left unset stays null and Gson
 * omits its key, so a sign-in that gave no birthday or image sends no such key at all.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Social login body: the provider's token and the profile fields the sign-in gave.
 */
public class SocialLoginModel {

    /**
     * Wire names; they must match what the server expects exactly, including capitals.
     */
    private static final String
            key_Provider = "Provider",
            key_ExternalAccessToken = "ExternalAccessToken",
            key_SocialUserId = "SocialUserId",
            key_Email = "Email",
            key_FirstName = "FirstName",
            key_LastName = "LastName",
            key_ImageUrl = "ImageUrl",
            key_Birthday = "Birthday";

    @SerializedName(value = key_Provider)
    private String provider;

    /**
     * The provider's token, distinct from the app's own access token that ApiClient puts in the
     * Authorization header.
     */
    @SerializedName(value = key_ExternalAccessToken)
    private String externalAccessToken;

    @SerializedName(value = key_SocialUserId)
    private String socialUserId;

    @SerializedName(value = key_Email)
    private String email;

    @SerializedName(value = key_FirstName)
    private String firstName;

    @SerializedName(value = key_LastName)
    private String lastName;

    @SerializedName(value = key_ImageUrl)
    private String imageUrl;

    /**
     * Kept as a plain string, so no date format is checked or imposed here.
     */
    @SerializedName(value = key_Birthday)
    private String birthday;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setExternalAccessToken(String externalAccessToken) {
        this.externalAccessToken = externalAccessToken;
    }

    public void setSocialUserId(String socialUserId) {
        this.socialUserId = socialUserId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
