package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up body.
 */
public class RegisterModel {

    private static final String
            key_Username = "Username",
            key_Email = "Email",
            key_Password = "Password";

    @SerializedName(value = key_Username)
    private String username;

    @SerializedName(value = key_Email)
    private String email;

    @SerializedName(value = key_Password)
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
