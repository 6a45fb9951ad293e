package com.renbevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Base of the plugins: keeps the activity and the player from onCreate. The other lifecycle
 * callbacks, handed on by ActivityHelper, do nothing unless a plugin overrides them.
 */
public class UnityPlugin 
{
	protected String TAG = "UnityPlugin";
	protected Activity unityActivity;
	protected UnityPlayer unityPlayer;

	public void onCreate(Activity unityActivity, UnityPlayer unityPlayer) 
	{
		this.unityActivity = unityActivity;
		this.unityPlayer = unityPlayer;
	}

	public void onStart() {}

	public void onStop() {}

	public void onPause() {}

	public void onResume() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onClick(View view) {}

	protected Context getRootContext()
	{
		return unityActivity.getApplicationContext();
	}

	/**
	 * True up to and including API level max.
	 */
	protected boolean allowedSDK(int max)
	{
		return Build.VERSION.SDK_INT <= max;
	}
}
