package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

/**
 * Password recovery body.
 */
public class ForgotPassModel {

    private static final String key_Email = "Email";

    @SerializedName(value = key_Email)
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
