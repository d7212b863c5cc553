// Stand-in for Play services' GoogleApiClient: no Play services stand behind it, so it never
// connects and no API ever counts as connected; the builder only accepts its settings.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Always false: no Play services stand behind this client. */
    public boolean hasConnectedApi(Api<?> api) {
        return false;
    }

    public void stopAutoManage(FragmentActivity activity) {
        // Nothing is managed; nothing to stop.
    }

    public void disconnect() {
        // Never connected; nothing to release.
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
