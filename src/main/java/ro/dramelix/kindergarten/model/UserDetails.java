package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/auth; Url is the user's home path in the web app.
 */
public class UserDetails {

    private static final String key_Url = "Url";

    @SerializedName(value = key_Url)
    private String url;

    public String getUrl() {
        return url;
    }
}
