package com.renbevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renbevo.heaven.vpoker.R;
import com.unity3d.player.UnityPlayer;

public class HelpshiftPlugin extends UnityPlugin 
{

	
	protected static String TAG = "GB: " + HelpshiftPlugin.class.getSimpleName();


	private Context theContext;
	
	private static HelpshiftPlugin instance;

	public static HelpshiftPlugin instance()
	{
        if (instance == null) 
        	instance = new HelpshiftPlugin();
		
        return instance;
    }

	 /**
    * GCM sender ID, read from the app resources.
    */
   String senderId;

   String regid;
   private static boolean initialized = false;

	private HelpshiftPlugin()
	{
		
	}
	@Override	
	public void onCreate(Activity unityActivity, UnityPlayer unityPlayer) 
	{
		Log.i(TAG, "onCreate!");
		super.onCreate(unityActivity, unityPlayer);
		// The root context is stored on the singleton.
		HelpshiftPlugin.instance().setTheContext(getRootContext());
		senderId = unityActivity.getResources().getString(R.string.com_helpshift_push_gcm_sender_id);
		Log.i(TAG, "onCreate - senderId > " + senderId);
		// initialized is set only when a non-empty sender ID is configured; it is static and never
		// reset to false here.
		if(senderId.equals("")) 
			return;
		else
			initialized = true;
	}
	private void setTheContext(Context c) {
		theContext = c;
	}

	public String getRegid()
	{
		return regid;
	}
}
