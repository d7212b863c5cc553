/*
 * Plain holder for a grant type and a refresh token, with toString printing both.
 */
package ro.dramelix.kindergarten.model;

public class RefreshTokenModel {

    private String grantType,
            refresh_token;


    @Override public String toString() {
        return "LogInModel{" +
                "grantType='" + grantType + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }






}
