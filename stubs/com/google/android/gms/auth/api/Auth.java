// Stand-in for Play services' Auth: the Google sign-in API. Sign-in is started with
// new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); its result intent succeeds when it
// holds a String extra "id_token", and the account's other fields come from the String extras
// "id", "email", "given_name", "family_name" and "photo_url" (a URI string).
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        private static final Status SUCCESS = new Status(0);
        private static final Status FAILURE = new Status(1);

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored, so this intent carries nothing from the client's sign-in
            // options, unlike the one Play services builds.
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String idToken = data != null ? data.getStringExtra("id_token") : null;
            if (idToken == null || idToken.isEmpty()) {
                return new GoogleSignInResult(null, FAILURE);
            }
            String photo = data.getStringExtra("photo_url");
            GoogleSignInAccount account = new GoogleSignInAccount(
                    data.getStringExtra("id"),
                    idToken,
                    data.getStringExtra("email"),
                    data.getStringExtra("given_name"),
                    data.getStringExtra("family_name"),
                    photo != null ? Uri.parse(photo) : null);
            return new GoogleSignInResult(account, SUCCESS);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // The callback gets SUCCESS at once inside setResultCallback, and no signed-in state
            // exists to clear, unlike a real sign-out.
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(ResultCallback<? super Status> callback) {
                    if (callback != null) {
                        callback.onResult(SUCCESS);
                    }
                }
            };
        }
    }
}
