package com.renbevo.plugins;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidth.support.design.R;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

/**
 * Shows a +1 overlay on the Unity player and reports the outcome to the "RatingsFlow" game object.
 */
public class GooglePlusOnePlugin extends UnityPlugin 
{
	private String gameObjectName = "RatingsFlow";
	private static GooglePlusOnePlugin instance;

	private GooglePlusOnePlugin()
	{
		TAG = "GooglePlusOnePlugin";
	}
	
	public static GooglePlusOnePlugin instance()
	{
        if (instance == null) 
        	instance = new GooglePlusOnePlugin();
		
        return instance;
    }
	
	public void show(String plusUrl)
	{
		Log.i(TAG, "show("+plusUrl+")");
		// The tag lets hide() find the view again; it is attached only inside the UI-thread
		// runnable.
		final View googlePlusOneView = unityActivity.getLayoutInflater().inflate(R.attr.actionModeCopyDrawable, null);
		googlePlusOneView.setTag("googlePlusOneView");
		unityActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				unityPlayer.addView(googlePlusOneView);
				// Button lookups run after addView, since these views exist only once the overlay
				// is attached.
				Button mCancelPlusOneButton = (Button) unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.cancelPlusOneButton);
				mCancelPlusOneButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						Log.i(TAG, v.getId() + "!");
						UnityPlayer.UnitySendMessage(gameObjectName, "CanceledGooglePlusOne", "");
						hide();
					}
				});
				PlusOneButton plusOneButton = (PlusOneButton) unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.plus_one_button);
				String urlExp = plusUrl.replace("market://", "https://market.android.com/");
				Log.i(TAG, plusUrl + " expanded to " + urlExp);
				plusOneButton.initialize(urlExp, 0);
				plusOneButton.setOnPlusOneClickListener(
			        new PlusOneButton.OnPlusOneClickListener() {
			          @Override
			          public void onPlusOneClick(Intent intent) {
			            // The user toggled the +1 button - handle the intent which launches the
			            // activity to actually record the user's +1 action
			        	Log.i(TAG, "onPlusOneClick!!!");
			            // A null intent means no further activity is needed, so the click is
			            // reported right away.
			            if(intent == null) 
			            {
			            	UnityPlayer.UnitySendMessage(gameObjectName, "ClickedGooglePlusOne", "");
			            	hide();
			            	return;
			    		}
			            // 5573 must match the check in onActivityResult, which reports the click.
			            unityActivity.startActivityForResult(intent, 5573);	// open the Google+ sign in dialog (if needed) and record the +1
			            hide();
			          }
			     });
			}});
	}
	
	public void hide()
	{
		// Looked up by tag on the calling thread; removal happens on the UI thread.
		final View googlePlusOneView = unityPlayer.getView().findViewWithTag("googlePlusOneView");
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unityPlayer.removeView(googlePlusOneView);
			}});
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.i(TAG, "onActivityResult!!!");
		// Other request codes are ignored; the result code isn't checked, so any result for 5573
		// reports a click.
		if(requestCode == 5573)
		{
			UnityPlayer.UnitySendMessage(gameObjectName, "ClickedGooglePlusOne", "");
		} 
	}
}
