// Stand-in for a Google Analytics tracker, which no registry here serves: it logs what it is
// given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
        Log.i(TAG, trackingId + " created");
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(TAG, trackingId + " advertising id collection " + enabled);
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, trackingId + " send " + hit);
    }
}
