package com.renbevo.plugins;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

/**
 * Reports a view action for the game's web and app URIs while the activity is started.
 */
public class AppIndexingPlugin extends UnityPlugin {
	private static AppIndexingPlugin instance;
	
    private GoogleApiClient mClient;
    private String title = "Video Poker";
    static final Uri APP_URI = Uri.parse("android-app://com.renbevo.heaven.vpoker/game/video-poker.casino.example");
    static final Uri WEB_URL = Uri.parse("http://video-poker.casino.example/app");
	
	
	private AppIndexingPlugin()
	{
		TAG = "AppIndexingPlugin";
	}
	
	public static AppIndexingPlugin instance()
	{
		if (instance == null) 
			instance = new AppIndexingPlugin();
		
		return instance;
	}
	
	@Override
	public void onCreate(Activity unityActivity, UnityPlayer unityPlayer)
	{
		super.onCreate(unityActivity, unityPlayer);
		// Built in onCreate; onStart and onStop assume mClient exists.
		mClient = new GoogleApiClient.Builder(unityActivity.getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
	}
	
	@Override
    public void onStart() 
	{
        super.onStart();
        mClient.connect();
        
        Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				title,
				WEB_URL,				
				APP_URI
		);
		AppIndex.AppIndexApi.start(mClient, viewAction);
    }

    @Override
    public void onStop() 
    {
		// The end action uses the same title and URIs as the start action so it closes that same
		// view.
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				title,
				WEB_URL,
				APP_URI
		);
		// end is sent before disconnect, while the client is still connected.
		AppIndex.AppIndexApi.end(mClient, viewAction);
		mClient.disconnect();
		super.onStop();
    }
}
