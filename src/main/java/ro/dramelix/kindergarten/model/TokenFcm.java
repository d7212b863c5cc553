/*
 * Gson writes the push token and the access token as {"Token":…,"AccessToken":…} for sendToken; a
 * setter left uncalled leaves its key out.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Push token registration body.
 */
public class TokenFcm {

    private static final String
            key_Token = "Token",
            key_AccessToken = "AccessToken";

    @SerializedName(value = key_Token)
    private String token;

    @SerializedName(value = key_AccessToken)
    private String accessToken;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
