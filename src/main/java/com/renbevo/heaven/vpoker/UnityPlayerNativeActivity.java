package com.renbevo.heaven.vpoker;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.renbevo.helpers.ActivityHelper;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the UnityPlayer and forwards lifecycle, result and input callbacks to it and to
 * ActivityHelper.
 */
public class UnityPlayerNativeActivity extends android.app.NativeActivity 
{
	protected UnityPlayer mUnityPlayer;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		ActivityHelper.instance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		ActivityHelper.instance().onNewIntent(intent);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		ActivityHelper.instance().onStop();
	}


	/**
	 * Called from onStart; the framework onStart runs before the helper is notified.
	 */
	public void onStartTH()
	{
		super.onStart();
		ActivityHelper.instance().onStart();
	}
	
	public void onClick(View v) {
	    ActivityHelper.instance().onClick(v);
	}
	
	   // Referencing the counter Start time
	private long initTime;

	public long getInitTime() {
		return initTime;
	}
	// Method to take the time
	public void initCounter() {
		this.initTime = System.currentTimeMillis();
	}
    // Setup activity layout

    
	public void onCreateTH(Bundle savedInstanceState) 
	{
	    	// Window features must be requested before content is set, so this comes before
	    	// super.onCreate and setContentView.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    	super.onCreate(savedInstanceState);

		// Passing null takes the surface away from NativeActivity, leaving rendering to the
		// UnityPlayer view.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// mUnityPlayer is only assigned here; every lifecycle and input override below
		// dereferences it, so they assume onCreate has run.
		mUnityPlayer = new UnityPlayer(this);
		
		
		setContentView(mUnityPlayer);


		mUnityPlayer.requestFocus();
		// initTime is the start point for the loading-time hit that GoogleAnalyticsPlugin sends.
		this.initCounter();
		
		
		// The helper gets the player only after it is created and set as content.
		ActivityHelper.instance().init(this, mUnityPlayer);
		
		// Disclaimer
		
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		 
		dialog.setTitle("\u26A0 Make sure this mod apk file is safe \u26A0");
		dialog.setMessage("This mod apk file is provided by Alex, only for mods.example users! If you downloaded it from other sources, please uninstall it immediately, as it might damage your device, and visit mods.example to download the genuine mod apk file!");
		dialog.setPositiveButton("I downloaded it from mods.example \u263A", null);
		
		// Not cancelable, so only the positive button closes it; that button has no listener.
		dialog.setCancelable(false).show();

		
		// end of Disclaimer
	}


	@Override protected void onDestroy() {
		// The player quits before super.onDestroy and before the helper is torn down.
		mUnityPlayer.quit();
		super.onDestroy();
		ActivityHelper.instance().onDestroy();
	}

	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		ActivityHelper.instance().onPause();
	}

	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		ActivityHelper.instance().onResume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to the player, all other key events take normal
		// dispatch.
		return (event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event));
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)    { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
	/*API12*/ public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        // onCreateTH runs first so the player and helper exist before the following call.
        onCreateTH(bundle);
        net.thdl.THAdsManager.a(this);
        
    }

    @Override
    public void onStart()
    {
        // onStartTH runs first so the framework and helper start before the following call.
        onStartTH();
        net.thdl.THAdsManager.b("reward");
    }
}
