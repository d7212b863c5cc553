// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered without network from
// the profile fields the access token carried, on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Accepted only; the answer always holds the fields the token carried. */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Returns void, whereas the SDK's executeAsync returns a GraphRequestAsyncTask. Here no
     * network is used: the answer is built at once from the token, and the callback runs on a
     * later main-looper turn.
     */
    public void executeAsync() {
        final JSONObject object = buildMe();
        final GraphResponse response = new GraphResponse(object);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(object, response);
                }
            }
        });
    }

    private JSONObject buildMe() {
        JSONObject object = new JSONObject();
        if (accessToken == null) {
            return object;
        }
        try {
            putIfGiven(object, "id", accessToken.getProfileField("id"));
            putIfGiven(object, "email", accessToken.getProfileField("email"));
            putIfGiven(object, "birthday", accessToken.getProfileField("birthday"));
        } catch (JSONException e) {
            throw new FacebookException("Could not build the me answer: " + e.getMessage());
        }
        return object;
    }

    private static void putIfGiven(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
