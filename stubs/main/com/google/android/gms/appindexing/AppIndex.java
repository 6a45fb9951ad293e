// Stand-in for Google Play services' app indexing API, which no registry here serves: it logs
// the actions it is given.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    private static final String TAG = "AppIndex";

    public static final String APP_INDEX_API = "AppIndex.API";

    public static class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) {
            Log.i(TAG, "start " + action);
        }

        public static void end(GoogleApiClient client, Action action) {
            Log.i(TAG, "end " + action);
        }
    }
}
