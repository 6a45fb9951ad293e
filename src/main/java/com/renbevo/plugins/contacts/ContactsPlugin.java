package com.renbevo.plugins.contacts;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renbevo.plugins.UnityPlugin;
import com.unity3d.player.UnityPlayer;

/**
 * Opens the contacts screen with the game's texts and reward, and tells the "NativeCallbacks"
 * game object how the invites went.
 */
public class ContactsPlugin extends UnityPlugin 
{
	public static String INVITE_MESSAGE = "";
	public static String SMS_MESSAGE = "";
	public static String EMAIL_SUBJECT = "";
	public static String EMAIL_BODY = "";
	public static String REWARD_TYPE = "";
	public static int REWARD_MULTIPLIER = 0;
	public static int REWARD_MAX = 0;

	private String gameObjectName = "NativeCallbacks";
	private static ContactsPlugin instance;

	private ContactsPlugin()
	{
		TAG = "ContactsPlugin";
	}

	public static ContactsPlugin instance()
	{
		if (instance == null) 
			instance = new ContactsPlugin();

		return instance;
	}

	/**
	 * Called by the game. A multiplier of 0 or less shows no reward, a max of 0 or less caps none.
	 */
	public void show(String inviteMessage, String smsMessage, String emailSubject, String emailBody,
			String rewardType, int rewardMultiplier, int rewardMax, boolean checkAll)
	{
		Log.i(TAG, "show()");
		INVITE_MESSAGE = inviteMessage;
		SMS_MESSAGE = smsMessage;
		EMAIL_SUBJECT = emailSubject;
		EMAIL_BODY = emailBody;
		REWARD_TYPE = rewardType;
		REWARD_MULTIPLIER = rewardMultiplier;
		REWARD_MAX = rewardMax;
		Intent intent = new Intent(unityActivity, ContactsActivity.class);
		intent.putExtra("CHECK_ALL", checkAll);
		unityActivity.startActivity(intent);
	}

	/**
	 * The contacts screen reports here with request code 411411411; other codes are not its own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != 411411411)
			return;
		if (resultCode == Activity.RESULT_CANCELED)
		{
			UnityPlayer.UnitySendMessage(gameObjectName, "ContactsCanceled", "");
			return;
		}
		// "sms,email,noContacts", for example "2,1,false".
		UnityPlayer.UnitySendMessage(gameObjectName, "ContactsInvited",
				data.getIntExtra("smsInvitedCount", 0) + "," + data.getIntExtra("emailInvitedCount", 0)
				+ "," + data.getBooleanExtra("noContacts", false));
	}
}
