// Stand-in for Google Analytics, which no registry here serves: it makes trackers that log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void dispatchLocalHits() {
        Log.i("GoogleAnalytics", "dispatchLocalHits");
    }

    /** A tracker set up by an xml resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker("config " + configResId);
    }
}
