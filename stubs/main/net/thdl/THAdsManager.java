// Stand-in for the ad manager, which is not here: it only logs that it was started and which
// placement was asked for.
package net.thdl;

import android.app.Activity;
import android.util.Log;

public class THAdsManager {
    private static final String TAG = "THAdsManager";

    /** Starts the ad manager for the activity. */
    public static void a(Activity activity) {
        Log.i(TAG, "a " + activity.getClass().getSimpleName());
    }

    /** Asks for the ad placement of that name. */
    public static void b(String placement) {
        Log.i(TAG, "b " + placement);
    }
}
