/*
 * Gson fills both tokens from the keys access_token and refresh_token; other keys in the reply are
 * ignored, and a missing key leaves its getter returning null.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token endpoint reply.
 */
public class LogInResponse {

    private static final String
            key_AccessToken = "access_token",
            key_RefreshToken = "refresh_token";

    @SerializedName(value = key_AccessToken)
    private String accessToken;

    @SerializedName(value = key_RefreshToken)
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
