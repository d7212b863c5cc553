/*
 * Plain holder of the four password-grant values; it carries no Gson names.
 */
package ro.dramelix.kindergarten.model;

/**
 * Password grant sent as form fields to the token endpoint.
 */
public class LogInModel {

    /**
     * Field names are not the wire names: ApiInterface.logIn sends these values as the form fields
     * grant_type, username, password and client_id.
     */
    private String grantType,
            username,
            password,
            appId;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
