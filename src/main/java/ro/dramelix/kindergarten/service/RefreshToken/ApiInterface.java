/*
 * Declares the refresh-token grant: grant_type and refresh_token go as form fields to
 * Constants.urlLogIn, resolved against the server root of this package's client.
 */
package ro.dramelix.kindergarten.service.RefreshToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.model.LogInResponse;
import rx.Observable;

public interface ApiInterface {

    @FormUrlEncoded
    @POST(Constants.urlLogIn)
    Observable<LogInResponse> logIn(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
}
