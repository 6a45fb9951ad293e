/*
 * Keeps one shared set of plugins and relays the host activity's lifecycle, intent, result and
 * click callbacks to each of them in a fixed order. init must come first: before it the array is
 * empty, so every relay method does nothing. init builds the array from the seven plugins'
 * instance() calls and passes the activity and player to each through onCreate. A second init
 * rebuilds the array and calls onCreate on each plugin again.
 */
package com.renbevo.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renbevo.plugins.AccountInfoPlugin;
import com.renbevo.plugins.AppIndexingPlugin;
import com.renbevo.plugins.GoogleAnalyticsPlugin;
import com.renbevo.plugins.GooglePlusOnePlugin;
import com.renbevo.plugins.HelpshiftPlugin;
import com.renbevo.plugins.LoadingDialogPlugin;
import com.renbevo.plugins.UnityPlugin;
import com.renbevo.plugins.contacts.ContactsPlugin;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton that creates every plugin and hands each activity callback on to all of them.
 */
public class ActivityHelper 
{
	/**
	 * Created on the first call to instance() and kept for the rest of the process.
	 */
	private static ActivityHelper instance;

	/**
	 * Starts empty rather than null, so callbacks that arrive before init loop over nothing
	 * instead of throwing.
	 */
	private UnityPlugin[] plugins = {};

	public static ActivityHelper instance()
	{
		if (instance == null) 
			instance = new ActivityHelper();

		return instance;
	}

	public void init(Activity unityActivity, UnityPlayer unityPlayer)
	{
		// Every later callback reaches the plugins in this array order; for example,
		// onActivityResult reaches the contacts plugin last.
		plugins = new UnityPlugin[] {
				AccountInfoPlugin.instance(),
				AppIndexingPlugin.instance(),
				GoogleAnalyticsPlugin.instance(),
				GooglePlusOnePlugin.instance(),
				HelpshiftPlugin.instance(),
				LoadingDialogPlugin.instance(),
				ContactsPlugin.instance()
		};
		for (UnityPlugin plugin : plugins)
			plugin.onCreate(unityActivity, unityPlayer);
	}

	public void onStart()
	{
		for (UnityPlugin plugin : plugins)
			plugin.onStart();
	}

	public void onStop()
	{
		for (UnityPlugin plugin : plugins)
			plugin.onStop();
	}

	public void onPause()
	{
		for (UnityPlugin plugin : plugins)
			plugin.onPause();
	}

	public void onResume()
	{
		for (UnityPlugin plugin : plugins)
			plugin.onResume();
	}

	public void onDestroy()
	{
		for (UnityPlugin plugin : plugins)
			plugin.onDestroy();
	}

	public void onNewIntent(Intent intent)
	{
		for (UnityPlugin plugin : plugins)
			plugin.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (UnityPlugin plugin : plugins)
			plugin.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View view)
	{
		for (UnityPlugin plugin : plugins)
			plugin.onClick(view);
	}
}
