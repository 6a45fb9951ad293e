package com.renbevo.plugins;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts.Data;
import android.util.Log;
import android.util.Patterns;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;

/**
 * Singleton that looks up the user's email once at creation; getEmail returns "" when nothing was
 * found.
 */
public class AccountInfoPlugin extends UnityPlugin 
{
	private static AccountInfoPlugin instance;
	
	private String email ="";
	@SuppressLint("InlinedApi")
	private interface ProfileQuery {
        /**
         * Column order here must match the index constants below; reordering either breaks the
         * cursor reads.
         */
        String[] PROJECTION = {
                Email.ADDRESS,
                Email.IS_PRIMARY,
                StructuredName.FAMILY_NAME,
                StructuredName.GIVEN_NAME,
                Phone.NUMBER,
                Phone.IS_PRIMARY,
                StructuredName.PHOTO_URI,
                Data.MIMETYPE,
        };

        int EMAIL = 0;
        int IS_PRIMARY_EMAIL = 1;
        int FAMILY_NAME = 2;
        int GIVEN_NAME = 3;
        int PHONE_NUMBER = 4;
        int IS_PRIMARY_PHONE_NUMBER = 5;
        int PHOTO = 6;
        int MIME_TYPE = 7;
    }

    private AccountInfoPlugin()
    {
    	TAG = "AccountInfoPlugin";
    }
	
	public static AccountInfoPlugin instance()
	{
        if (instance == null) 
        	instance = new AccountInfoPlugin();
		
        return instance;
    }
	
	@Override
	public void onCreate(Activity unityActivity, UnityPlayer unityPlayer) 
	{
		super.onCreate(unityActivity, unityPlayer);
		// The lookup runs only when allowedSDK(22) is true; otherwise email stays "".
		if(allowedSDK(22))
		{
			getUserProfile(getRootContext());
			
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void getUserProfile(Context context)
	{
		// On API 14 and up, the profile query is a fallback, used only when the account scan found
		// no email.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			getUserProfileOnGingerbDevices(context);
			if(email.length() == 0) {
				getUserProfileOnIcesDevice(context);
			}
		} else {
			getUserProfileOnGingerbDevices(context);
		}
	}

	@SuppressWarnings("deprecation")
	private void getUserProfileOnGingerbDevices(Context context) {
		// Any exception is swallowed, leaving email as it was.
		try {
			// One matcher is reused through reset to validate each account name.
			Matcher valid_email_adress = Patterns.EMAIL_ADDRESS.matcher("");
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google"); 
			for (Account account : accounts)
			{
				// Each valid account overwrites email, so the last valid Google account wins.
				if (valid_email_adress.reset(account.name).matches())
				{
					email = account.name;
					Log.i(TAG, "Gingerb method email:" + email);
				}
			}
		} catch (Exception e) {}
	}
	
	@SuppressLint("NewApi")
	private void getUserProfileOnIcesDevice(Context context) {
		
		try {
			Log.i(TAG, "getUserProfileOnIcesDevice");
			ContentResolver cr = context.getContentResolver();
			// Reads only email and structured-name rows of the user's own profile, primary rows
			// first.
			Cursor cursor = cr.query(
					Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
							ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION,
							ContactsContract.Contacts.Data.MIMETYPE + "=? OR "
									+ ContactsContract.Contacts.Data.MIMETYPE + "=? ",
							new String[] { Email.CONTENT_ITEM_TYPE,
									StructuredName.CONTENT_ITEM_TYPE },
									ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
			String primaryEmail = null;

			while (cursor.moveToNext()) {
				if (cursor.getString(ProfileQuery.MIME_TYPE).equals(
						Email.CONTENT_ITEM_TYPE)) {
					// The first email row is taken; a later row replaces it only if it is flagged
					// primary.
					if (primaryEmail == null) {
						primaryEmail = cursor.getString(ProfileQuery.EMAIL);
					}
					else {
						int isPrimary = cursor.getInt(ProfileQuery.IS_PRIMARY_EMAIL);
						if (isPrimary > 0) {
							primaryEmail = cursor.getString(ProfileQuery.EMAIL);
						}
					}
				}
			}
			cursor.close();
			Log.i(TAG, "Iceb method email:" + primaryEmail);

			// Stored only if non-empty and a valid address; otherwise email keeps its earlier
			// value.
			if(primaryEmail != null && primaryEmail.length() > 0) {
				Matcher valid_email_adress = Patterns.EMAIL_ADDRESS.matcher("");
				if (valid_email_adress.reset(primaryEmail).matches())
				{
					email = primaryEmail;
					Log.i(TAG, "Iceb method email:" + email);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public String getEmail()
	{
		return email;
	}

}
