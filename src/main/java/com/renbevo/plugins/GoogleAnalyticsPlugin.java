package com.renbevo.plugins;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import comth.facebook.ads.R;

import java.util.HashMap;

public class GoogleAnalyticsPlugin extends UnityPlugin 
{
	private static GoogleAnalyticsPlugin instance;
	
	private String PROPERTY_ID =    "UA-00000000-0";
	
    public enum TrackerName { APP_TRACKER, GLOBAL_TRACKER}

    private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Requires unityActivity to be UnityPlayerNativeActivity. Example: counter started at 1000 ms,
     * call at 4500 ms sends 3500.
     */
    public void sendTimeToGA() {
        // End the counter
        long elapsedTime = System.currentTimeMillis() - ((UnityPlayerNativeActivity) unityActivity).getInitTime();
        Log.i(TAG, "ELAPSED TIME: " + elapsedTime);
        // Send the time to Google Analytics
        Tracker t = this.getTracker(
                TrackerName.APP_TRACKER);
        //send timing
        t.send(new HitBuilders.TimingBuilder().setCategory("LoadingTime").setValue(elapsedTime)
                        .setVariable("LoadingTime.StartApp").setLabel("Loading Time").build()
        );

        // Pushes queued hits now instead of waiting for the next dispatch.
        GoogleAnalytics.getInstance(unityActivity).dispatchLocalHits();
        Log.i(TAG, "time hit sent!! ");
    }
	
    private GoogleAnalyticsPlugin()
    {
    	TAG = "GB: " + "GoogleAnalyticsPlugin";
    }
	
	
	public static GoogleAnalyticsPlugin instance()
	{
        if (instance == null)
        	instance = new GoogleAnalyticsPlugin();

        return instance;
    }
	
    /**
     * Trackers are created lazily, once per name, and cached in a static map shared by all
     * instances.
     */
    public Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId)) 
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(unityActivity);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(R.bool.abc_action_bar_embed_tabs);
			}
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    } 
    
	@Override
	public void onCreate(Activity unityActivity, UnityPlayer unityPlayer) 
	{
		super.onCreate(unityActivity, unityPlayer);
		// Creating the app tracker here also turns on advertising-id collection for its hits.
		getTracker(TrackerName.APP_TRACKER).enableAdvertisingIdCollection(true);
		Log.i(TAG, "Init the AppTracker!");
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
