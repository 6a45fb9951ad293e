// Stand-in for the old Google Analytics service manager, which no registry here serves: it logs.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return instance;
    }

    public void dispatchLocalHits() {
        Log.i("GAServiceManager", "dispatchLocalHits");
    }
}
