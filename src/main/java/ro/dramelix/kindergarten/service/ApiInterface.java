/*
 * Declares the main API calls for Retrofit; each returns an rx Observable that sends its request
 * only when subscribed, as the tests do with toBlocking().first().
 */
package ro.dramelix.kindergarten.service;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.model.ForgotPassModel;
import ro.dramelix.kindergarten.model.LogInResponse;
import ro.dramelix.kindergarten.model.RegisterModel;
import ro.dramelix.kindergarten.model.SocialLoginModel;
import ro.dramelix.kindergarten.model.TokenFcm;
import ro.dramelix.kindergarten.model.UploadImageModel;
import ro.dramelix.kindergarten.model.UploadResponse;
import ro.dramelix.kindergarten.model.UserDetails;
import rx.Observable;

/**
 * logIn posts form fields, not JSON, and its leading slash makes Retrofit resolve the path against
 * the host root, dropping the path part of the base URL.
 */
public interface ApiInterface {

    //the token endpoint lies under the server root, not under rootUrl
    @FormUrlEncoded
    @POST("/" + Constants.urlLogIn)
    Observable<LogInResponse> logIn(@Field("grant_type") String grantType, @Field("username") String username,
                                    @Field("password") String password, @Field("client_id") String appId);

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the path of
     * rootUrl.
     */
    @POST(Constants.urlSocialLogin)
    Observable<LogInResponse> socialLogin(@Body SocialLoginModel socialLoginModel);

    @GET(Constants.urlGetUserDetails)
    Observable<UserDetails> getUserDetails();

    @POST(Constants.urlUploadImage)
    Observable<UploadResponse> uploadImage(@Body UploadImageModel uploadImageModel);

    /**
     * ResponseBody leaves the reply unparsed, so any body is accepted and the caller reads it
     * itself.
     */
    @POST(Constants.urlSendToken)
    Observable<ResponseBody> sendToken(@Body TokenFcm tokenFcm);

    /**
     * Gson parses the reply as a JSON boolean, so a body of true or false becomes the Boolean.
     */
    @POST(Constants.urlRegister)
    Observable<Boolean> registerUser(@Body RegisterModel registerModel);

    @POST(Constants.urlForgotPass)
    Observable<Boolean> forgotPass(@Body ForgotPassModel forgotPassModel);
}
