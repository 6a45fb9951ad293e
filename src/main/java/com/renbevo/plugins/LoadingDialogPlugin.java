/*
 * Drives a loading overlay in which the player taps a button for credits while the game loads, and
 * hands the session's tap count back when asked. onCreate must run first: it reads the persisted
 * tap total and lock time from SharedPreferences, adds the overlay and shows either the current
 * count or a countdown. Each tap goes from onClick to addCredits, which raises the session count
 * and persists a running total until that total passes the limit. Passing the limit stores a lock
 * time that blocks tapping for eight hours. getTaps ends tapping for the session and hide removes
 * the overlay once.
 */
package com.renbevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidth.support.design.R;

import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.Calendar;

public class LoadingDialogPlugin extends UnityPlugin {
	/**
	 * Single shared instance, created lazily by instance(); the constructor is private so the
	 * plugin cannot be built any other way.
	 */
	private static LoadingDialogPlugin instance;
	private String gameObjectName = "NativeCallbacks";
	/**
	 * Credits earned in this session only; it is not persisted, so it starts at zero each launch
	 * and is what getTaps reports.
	 */
	private int userTaps = 0;
    /**
     * Running total kept across launches under NUM_OF_TAPS_KEY; it is compared with limitOfCredits
     * and reset to zero when the lock starts.
     */
    private int creditsFromTaps = 0;
    /**
     * Lock start time in epoch milliseconds; set only by isLocked and read by onCreate to compute
     * the remaining countdown.
     */
    private long millis = 0;
	private boolean hidden = false;
	/**
	 * Set by getTaps; once true, addCredits ignores further taps.
	 */
	private boolean claimed = false;
	private boolean tapLocked = false;
	private int credits = 1;
    private int limitOfCredits = 500;
    private boolean hideForThisGame = false;

    private SharedPreferences sharedpreferences;
    public final String TAPS_PREFERENCES = "tap4CreditsPrefs";
    public final String NUM_OF_TAPS_KEY = "creditsFromTaps";
    public final String TIME_TAPS_LOCKED = "timeTapsLocked";

	AnimationDrawable animacion;

	public static LoadingDialogPlugin instance() {
		if (instance == null) {
			instance = new LoadingDialogPlugin();
		}
		
		return instance;
	}
	
	private LoadingDialogPlugin() {
		TAG = "LoadingDialog";
	}

	@Override
	public void onCreate(final Activity unityActivity, final UnityPlayer unityPlayer) {
		super.onCreate(unityActivity, unityPlayer);

        // The preferences must load before isLocked runs, because isLocked reads the stored lock
        // time from them.
        this.sharedpreferences = getRootContext().getSharedPreferences(TAPS_PREFERENCES, Context.MODE_PRIVATE);
        creditsFromTaps = sharedpreferences.getInt(NUM_OF_TAPS_KEY, 0);
        tapLocked = isLocked();
		View loadingDialogView = unityActivity.getLayoutInflater().inflate(R.attr.actionBarDivider, null);
		loadingDialogView.setTag("loadingDialogView");
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unityPlayer.addView(loadingDialogView);
			}
		});

        ImageView mImageView = (ImageView) unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.imageView);
		// The cast assumes the image view's drawable is an AnimationDrawable.
		animacion = (AnimationDrawable) mImageView.getDrawable();
        // Starting the animation is posted to the view rather than called here, so it runs once
        // the view has been attached.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
            	animacion.start();
            }
        });
        TextView helpText = (TextView)unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.helpTextView);
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        
        TextView rewardText = (TextView)unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.rewardText);
        String tap = unityActivity.getResources().getString(com.renbevo.heaven.vpoker.R.string.loading_credits);
		if(tapLocked){
		    Button tapButton = ((Button)unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.tap));
            tapButton.setVisibility(View.INVISIBLE);

            DecimalFormat formatter = new DecimalFormat("00");

            long newTimeInMilis = millis + 28800000;// 8 hours in milliseconds
            // Remaining lock time is the stored lock start plus eight hours, minus now. For
            // example, a lock set 1h30m05s ago leaves 23,395,000 ms, which prints as 6:29:55.
            long timeToShow = newTimeInMilis - (Calendar.getInstance().getTimeInMillis());
            long seconds = timeToShow / 1000 % 60;
            long minutes = timeToShow / (60 * 1000)  % 60;
            long hours   = timeToShow / (60 * 60 * 1000) ;

		    rewardText.setText("All Tapped Out: \n" + "Get More in " + hours + ":" + formatter.format(minutes) + ":" + formatter.format(seconds) +  " hrs");
		}else{
            rewardText.setText(String.format(tap, userTaps));
        }

		// Amazon devices, or games with hideForThisGame set, keep the overlay but hide the
		// animation, reward text and tap button.
		if(shouldHide()){
			try{
			mImageView.setVisibility(View.INVISIBLE);
			rewardText.setVisibility(View.INVISIBLE);
			Button tapButton = ((Button)unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.tap));
			tapButton.setVisibility(View.INVISIBLE);
			} catch (Exception ex){
			}
		}
	}

	private boolean shouldHide() {
		if(Build.MANUFACTURER.equals("Amazon")){
			return true;
		}
		return hideForThisGame;
	}

	public void hide() {
		if(!hidden) {
			// The overlay is found by the tag that onCreate gave it. hidden is set at once rather
			// than inside the posted removal, so a second call does nothing.
			final View loadingDialogView = unityPlayer.getView().findViewWithTag("loadingDialogView");
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				unityPlayer.removeView(loadingDialogView);
				}
			});

		hidden = true;
		}
	}

    public String getTaps() {
		claimed = true;
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button tapButton = ((Button)unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.tap));
				if (tapButton != null) {
					tapButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		return userTaps + "";
	}
	
	public void addCredits() {
		if(!hidden && !claimed) {
            TextView rewardText = (TextView) (unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.rewardText));
            String tap = unityActivity.getResources().getString(com.renbevo.heaven.vpoker.R.string.loading_credits);
            SharedPreferences.Editor editor = sharedpreferences.edit();

            // The limit check runs before the tap is added. With credits at 1 and a limit of 500,
            // taps 1 to 501 are counted, and the 502nd starts the lock without adding anything.
            if(creditsFromTaps > limitOfCredits){
                //Lock it only for 8 hours
                ((Button) (unityActivity.findViewById(com.renbevo.heaven.vpoker.R.id.tap))).setVisibility(View.INVISIBLE);
                editor.putInt(NUM_OF_TAPS_KEY, 0);
                editor.putString(TIME_TAPS_LOCKED, Calendar.getInstance().getTimeInMillis() + "");
                editor.commit();
                tapLocked = true;

                DecimalFormat formatter = new DecimalFormat("00");

                long newTime = Calendar.getInstance().getTimeInMillis() + 28800000;// 8 hours in milliseconds
                // Both times are read from the clock a moment apart, so this shows almost exactly
                // the full eight hours, such as 8:00:00 or 7:59:59.
                long timeToShow = newTime - (Calendar.getInstance().getTimeInMillis());
                long seconds = timeToShow / 1000 % 60;
                long minutes = timeToShow / (60 * 1000)  % 60;
                long hours   = timeToShow / (60 * 60 * 1000) ;

                rewardText.setText("All Tapped Out: \n" + "Get More in " + hours + ":" + formatter.format(minutes) + ":" + formatter.format(seconds) +  " hrs");
            }
            else{
                userTaps += credits;
                saveTapCredits(editor, credits);
                rewardText.setText(String.format(tap, userTaps));
            }
		}
	}

    /**
     * The parameter shadows the field. The credits of one tap are added to the persisted total,
     * and commit writes synchronously.
     */
    private void saveTapCredits(SharedPreferences.Editor editor, int userTaps) {
        creditsFromTaps += userTaps;
        editor.putInt(NUM_OF_TAPS_KEY, creditsFromTaps);
        editor.commit();
    }

    private boolean isLocked() {
        boolean locked = false;
        String tapLockString = sharedpreferences.getString(TIME_TAPS_LOCKED, null);
        if(tapLockString != null){
            // Elapsed whole seconds since the stored lock time; the lock holds while fewer than
            // 28800 have passed.
            long seconds =  (Calendar.getInstance().getTimeInMillis() - Long.parseLong(tapLockString))/1000;

            if( seconds < 28800)// 8 hours (3600*8)
            {
                millis = Long.parseLong(tapLockString);
                locked = true;
            }

        }
        return locked;
    }

    @Override
	public void onClick(View view){
		switch(view.getId()){
			case com.renbevo.heaven.vpoker.R.id.tap: 
                // Taps are ignored once locked, whether the lock came from a previous launch or
                // from this session.
                if(!tapLocked)
				    addCredits();
				break;
		    default:
				break;
		}
	}

}
