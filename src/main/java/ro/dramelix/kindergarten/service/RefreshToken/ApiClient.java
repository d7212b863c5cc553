/*
 * Builds a Retrofit client whose base URL is the bare serverUrl() root and which adds no
 * interceptor, so its requests go out without an Authorization header. Each call builds a fresh
 * Retrofit, reading serverUrl() anew.
 */
package ro.dramelix.kindergarten.service.RefreshToken;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the token endpoint, without an access token.
 */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(ro.dramelix.kindergarten.service.ApiClient.serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
