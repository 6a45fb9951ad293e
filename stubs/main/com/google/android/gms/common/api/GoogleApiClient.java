// Stand-in for Google Play services' API client, which no registry here serves: it only logs.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    public void connect() {
        Log.i(TAG, "connect");
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            Log.i(TAG, "addApi " + api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
