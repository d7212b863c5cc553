/*
 * Builds the Retrofit client for the main API: an OkHttp interceptor adds a Bearer header read
 * from shared preferences to every request, and the base URL is Constants.rootUrl with its server
 * part swapped for serverUrl(). Replies are parsed by Gson and returned as RxJava Observables.
 */
package ro.dramelix.kindergarten.service;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.helper.CustomClass;

/**
 * Retrofit client of the school's REST API; each request carries the stored access token.
 */
public class ApiClient {

    /**
     * The school server's root, Constants.urlWebView unless the JVM setting kindergarten.server
     * points the clients elsewhere (e.g. http://127.0.0.1:8080/).
     */
    public static String serverUrl() {
        // Read on every call, so a client built after the property changes uses the new server.
        return System.getProperty("kindergarten.server", Constants.urlWebView);
    }

    public static Retrofit getClient(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is read for each request, not once when the client is built, so a
                // token refreshed later is still picked up.
                return chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + CustomClass.getTheSelectedValueSP(context, Constants.accessToken))
                        .build());
            }
        }).build();
        // If rootUrl does not contain urlWebView, replace leaves it unchanged and the property has
        // no effect on this client.
        return new Retrofit.Builder()
                .baseUrl(Constants.rootUrl.replace(Constants.urlWebView, serverUrl()))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
